package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Handed in by the viewer; a fragment that the system recreates takes the shared instance.
     */
    private ImageCache imageCache;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = view.findViewById(R.id.caption_layout);
        showCaption(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long-press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.get(path, new ThumbnailLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. The choice is kept
     * for a view that is not made yet.
     */
    public void showCaption(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionLayout == null) {
            return;
        }
        if (animate) {
            captionLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
