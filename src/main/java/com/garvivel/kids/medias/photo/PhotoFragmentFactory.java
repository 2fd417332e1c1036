package com.garvivel.kids.medias.photo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import image.loader.BitmapUtils;

/**
 * Builds the pages of PhotoDetailActivity: one photo each, decoded at the screen's size and turned
 * by its orientation.
 */
class PhotoFragmentFactory {

    static Fragment create(long photoId, String path, int orientation) {
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putInt("orientation", orientation);
        Fragment fragment = new PhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView view = new ImageView(getActivity());
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            view.setImageBitmap(BitmapUtils.rotateBitmap(
                    BitmapUtils.decodeSampledBitmap(getArguments().getString("path"), metrics.widthPixels, metrics.heightPixels),
                    getArguments().getInt("orientation")));
            return view;
        }
    }
}
