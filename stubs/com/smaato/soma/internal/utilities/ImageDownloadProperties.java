/* Stand-in for the Smaato SOMA SDK (no registry serves it): which picture to save, for whom. */
package com.smaato.soma.internal.utilities;

import android.content.Context;

public class ImageDownloadProperties {
    final String url;
    final Context context;

    public ImageDownloadProperties(String url, Context context) {
        this.url = url;
        this.context = context;
    }
}
