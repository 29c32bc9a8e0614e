/*
 * Passes its activity to BaseJsObject and adds no behaviour of its own.
 */
package nsin.service.com.ui.category;

import android.app.Activity;

public class WebPageJsObject extends BaseJsObject {
    public WebPageJsObject(Activity activity){
        super(activity);
    }
}
