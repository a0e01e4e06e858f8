// Stand-in for org.devio.takephoto.model.TResult (TakePhoto library, not served by any registry):
// the images a take produced (getImage = the first).
package org.devio.takephoto.model;

import java.util.ArrayList;

public class TResult {

    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        ArrayList<TImage> list = new ArrayList<>();
        if (image != null) {
            list.add(image);
        }
        return new TResult(list);
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images != null ? images : new ArrayList<>());
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
