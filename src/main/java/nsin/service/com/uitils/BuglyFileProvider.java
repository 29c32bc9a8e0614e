package nsin.service.com.uitils;

import androidx.core.content.FileProvider;

/**
 * Bugly 使用的 FileProvider，需在 AndroidManifest.xml 中声明
 */
public class BuglyFileProvider extends FileProvider {
}
