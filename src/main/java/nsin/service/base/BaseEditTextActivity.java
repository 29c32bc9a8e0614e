package nsin.service.base;

/**
 * Base of the screens made of input fields (login, register).
 */
public class BaseEditTextActivity extends BaseActivity {
}
