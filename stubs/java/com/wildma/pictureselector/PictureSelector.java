// Stand-in for the PictureSelector library (com.wildma.pictureselector), written for this project from
// its callers (UserCenterFragment); not the library's code.
package com.wildma.pictureselector;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {

    public static final String PICTURE_RESULT = "picture_result";

    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    /**
     * Opens the system picker through PictureSelectActivity; the fragment's onActivityResult gets a
     * PictureBean under "picture_result". cropped is ignored: this stand-in does not crop.
     */
    public void selectPicture(boolean cropped) {
        Intent intent = new Intent(fragment.getActivity(), PictureSelectActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
