/*
 * Marks a field with the view id ViewBinder looks up; RUNTIME retention keeps it readable by
 * reflection.
 */
package nsin.service.com.ui.selectbrand.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注控件字段，ViewBinder 按这里的 id 查找控件并赋值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    int value();
}
