// Stand-in for the image loader's entry class as the app calls it, b_2.e(activity).o(url).B(imageView):
// it hands each call on to Glide 3.7.0 (with, load, into).
package com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

public class b_2 {

    private final RequestManager manager;
    private DrawableTypeRequest<String> request;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    public static b_2 e(Activity activity) {
        return new b_2(Glide.with(activity));
    }

    public b_2 o(String url) {
        request = manager.load(url);
        return this;
    }

    public void B(ImageView view) {
        request.into(view);
    }
}
