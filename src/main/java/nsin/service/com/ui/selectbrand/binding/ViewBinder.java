/*
 * Fills @Bind fields by reflection: for an Activity from its own views, for any holder from a
 * given view.
 */
package nsin.service.com.ui.selectbrand.binding;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 {@link Bind} 注解给字段赋值：字段 = findViewById(注解里的 id)
 */
public class ViewBinder {

    public static void bind(Activity activity) {
        // getDeclaredFields covers only this class, so @Bind fields in a superclass stay unset.
        for (Field field : activity.getClass().getDeclaredFields()) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                set(field, activity, activity.findViewById(bind.value()));
            }
        }
    }

    /**
     * Binds the holder's @Bind fields to views found inside the given view, e.g. a list row.
     */
    public static void bind(Object holder, View view) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            Bind bind = field.getAnnotation(Bind.class);
            if (bind != null) {
                set(field, holder, view.findViewById(bind.value()));
            }
        }
    }

    private static void set(Field field, Object target, View view) {
        try {
            // Needed because bound fields are usually private.
            field.setAccessible(true);
            field.set(target, view);
        } catch (IllegalAccessException e) {
            // A field whose id isn't found is simply set to null; only an access failure reaches
            // this exception.
            throw new RuntimeException("bind " + field.getName() + " failed", e);
        }
    }
}
