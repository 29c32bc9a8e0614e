/*
 * Edits one profile text field in a centred dialog, with the field picked by type: 0 (labelled as
 * a name, Chinese characters only, at most four), 1 (free text weighed against a 30-unit counter)
 * and 2 (labelled as a phone number). Callers chain setType and setOld before showing, since
 * onCreateView reads both to choose the layout, preset the text and install filters. On save the
 * text is checked for types 0 and 2, then posted on the default EventBus as an EditInfoEvent with
 * the type, and the dialog closes. The three inner InputFilter classes hold the per-type input
 * rules.
 */
package nsin.service.com.wiget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import nsin.service.com.R;
import nsin.service.com.event.EditInfoEvent;
import nsin.service.com.ui.selectbrand.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class EditInfoDialog extends DialogFragment {
    private LayoutInflater mInflater;
    private Context _mactivity;
    private String DEFAULT_REGEX = "[^\u4e00-\u9fa5]";
    /**
     * Read in onCreateView and getLayoutId; a value other than 0, 1 or 2 gets the shared layout,
     * no filters and no save checks.
     */
    private int type;
    private EditText editText;
    /**
     * Preset text; with type 1 it must not be null, as its GB2312 bytes are taken to seed the
     * counter.
     */
    private String old;
    private TextView tvCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._mactivity = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is styled before the content is inflated: white background, centred, width
        // wrapping the content.
        getDialog().getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;//位置
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;//宽度
        getDialog().getWindow().setAttributes(params);
        View view = inflater.inflate(getLayoutId(), container, false);
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 needs at least two chars; with ZsInputFilter in place typed chars are
                // Chinese, and a shorter entry keeps the dialog open after a toast.
                if (type == 0) {
                    if (editText.getText().length() < 2) {
                        ToastUtils.show("名字不能少于两个汉字");
                        return;
                    }
                }
                if (type == 2) {
                    // A number failing isPhoneNumber also keeps the dialog open.
                    if (!isPhoneNumber(editText.getText().toString())) {
                        ToastUtils.show("手机号格式不正确");
                        return;
                    }
                }
                // Subscribers tell which field changed from the type carried in the event.
                EventBus.getDefault().post(new EditInfoEvent(type, editText.getText().toString()));
                dismiss();
            }
        });
        editText = view.findViewById(R.id.editText);
        tvCount = view.findViewById(R.id.tvCount);
        // The preset goes in before any filter is installed, so it is shown whole even if it
        // breaks the rules the filters enforce later.
        editText.setText(old);
        if (type == 1) {
            String cutStr = "";
            try {
                // Encoding to GB2312 and decoding as ISO-8859-1 yields one char per byte, so the
                // length equals the GB2312 byte count: 1 per ASCII char, 2 per Chinese character.
                // If the charset is unsupported, cutStr stays empty and the counter starts at
                // 0/30.
                cutStr = new String(old.getBytes("GB2312"), "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Bytes are halved and rounded up: 5 bytes (three ASCII letters and one Chinese
            // character) show as 3/30. The cap of 30 matches the 60-unit IntroduceFilter below.
            tvCount.setText((cutStr.length() % 2 != 0 ? cutStr.length() / 2 + 1 : cutStr.length() / 2) + "/" + "30");
            editText.setFilters(new InputFilter[]{new IntroduceFilter(60)});
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Weighs each char as 1 if below 128 and 2 otherwise, the same rule
                    // IntroduceFilter uses; "ab你" weighs 4 and shows 2/30.
                    int length = 0;
                    int index = 0;
                    while (index < s.length()) {
                        if (s.charAt(index++) < 128) {
                            length++;
                        } else {
                            length += 2;
                        }
                    }
                    tvCount.setText((length % 2 != 0 ? length / 2 + 1 : length / 2) + "/" + "30");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (type == 2) {
            ((TextView) view.findViewById(R.id.tvLabel)).setText("手机号");
            // Phone mode: the label is set just above, the prompt is hidden, and the keyboard
            // switches to a phone keypad.
            view.findViewById(R.id.tvPrompt).setVisibility(View.GONE);

            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == 0) {
            ((TextView) view.findViewById(R.id.tvLabel)).setText("姓名");
            view.findViewById(R.id.tvPrompt).setVisibility(View.VISIBLE);

            // Filters run in array order, so ZsInputFilter rejects any insertion holding a
            // non-Chinese char before LengthListener caps the field at 4 chars.
            editText.setFilters(new InputFilter[]{new ZsInputFilter(4, this.getActivity()), new LengthListener(4, this.getActivity())});
        }
        return view;
    }

    /**
     * 验证手机格式
     */
    public static boolean isPhoneNumber(String mobiles) {
        /*
        第一位必定为1，第二位为3到9，其他位置的可以为0-9
        */
        String telRegex = "[1][3-9]\\d{9}";//"[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // The match must cover the whole string, so exactly 11 digits are needed. For example,
        // 13812345678 matches, and 12345678901 is rejected by the second digit.
        return Pattern.matches(telRegex, mobiles);
    }

    /**
     * Types 0 and 2 share one layout, type 1 has its own, and any other value keeps the default.
     */
    private int getLayoutId() {
        int id = R.layout.dialog_mine_info_edit;
        switch (type) {
            case 0:
                id = R.layout.dialog_mine_info_edit;
                break;
            case 1:
                id = R.layout.dialog_mine_info_edit_introduce;
                break;
            case 2:
                id = R.layout.dialog_mine_info_edit;
                break;
        }
        return id;
    }

    /**
     * Rejects a whole insertion if any of its chars lies outside U+4E00 to U+9FA5, showing a
     * toast; returning null accepts the source unchanged. A deletion has an empty source, so it
     * always passes.
     */
    public class ZsInputFilter implements InputFilter {
        private int maxValue;
        private Activity mActivity;

        public ZsInputFilter(int maxValue, Activity mActivity) {
            this.maxValue = maxValue;
            this.mActivity = mActivity;
        }

        private boolean isChinese(char c) {
            String regEx = "[\\u4e00-\\u9fa5]";
            String str = String.valueOf(c);
            return str.matches(regEx);
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only the inserted range start to end is checked; text already in dest is not.
            for (int i = start; i < end; i++) {
                if (!isChinese(source.charAt(i))) {
                    Toast.makeText(mActivity, "只能输入中文", Toast.LENGTH_SHORT).show();
                    return "";
                }
            }
            return null;
        }

    }

    /**
     * Caps the text by weight, counting a char below 128 as 1 and any other as 2; type 1 uses a
     * cap of 60, shown to the user as 30.
     */
    public class IntroduceFilter implements InputFilter {
        private int maxLen = 0;

        public IntroduceFilter(int maxLen) {
            this.maxLen = maxLen;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int destLen = 0;
            // The loop stops as soon as the weight passes maxLen, because any larger value leads
            // to the same rejection.
            for (int i = 0; destLen <= maxLen && i < dest.length(); i++) {
                // The replaced range dstart to dend is not counted, as the source takes its place.
                if (i >= dstart && i < dend) {
                    continue;
                }
                if (dest.charAt(i) < 128) {
                    destLen++;
                } else {
                    destLen += 2;
                }
            }

            // Here the existing text is already over the cap (a longer preset text), so nothing
            // is inserted; a deletion still goes through, as its source is empty anyway.
            if (destLen > maxLen) {
                return "";
            }

            // The source is weighed on top of the text that stays.
            int sourceLen = destLen;
            int sourceChars = 0;
            // The whole source is weighed from index 0. With maxLen 60 and 58 units kept,
            // inserting "abc" gives 59, 60, then 61 and stops with sourceChars 3, so "ab" is
            // returned; with 59 kept, a single Chinese character reaches 61 and nothing is
            // inserted.
            for (int i = 0; sourceLen <= maxLen && i < source.length(); i++) {
                if (source.charAt(i) < 128) {
                    sourceLen++;
                } else {
                    sourceLen += 2;
                }
                sourceChars += 1;
            }
            // At most one char is dropped from the end: the one that takes the total past maxLen.
            return source.subSequence(0, sourceLen > maxLen ? sourceChars - 1 : sourceChars);
        }
    }

    /**
     * Caps the field at mMax chars (UTF-16 units, not weight), showing a toast when no room is
     * left and trimming a longer insertion to fit.
     */
    public class LengthListener implements InputFilter {

        private final int mMax;
        private Activity mActivity;

        public LengthListener(int max, Activity mActivity) {
            mMax = max;
            this.mActivity = mActivity;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left once the replaced range is taken out: with mMax 4 and "你好" in the field,
            // keep is 2, so pasting "你好吗" returns "你好".
            int keep = mMax - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                Toast.makeText(mActivity, "最多只能输入" + mMax + "个汉字", Toast.LENGTH_SHORT).show();
                return "";
            } else if (keep >= end - start) {
                return null; // 保留原始字符
            } else {
                // keep becomes an end index into source, counted from start.
                keep += start;
                //处理emoji截断问题。一个emoji被截断了，会导致2个乱码。
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    // If dropping the split surrogate pair leaves nothing, the insertion is
                    // refused outright.
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        public int getMax() {
            return mMax;
        }

    }

    /**
     * Both setters return this for chaining and must run before the dialog's view is created, as
     * the values are read only in onCreateView.
     */
    public EditInfoDialog setOld(String old) {
        this.old = old;
        return this;
    }

    public EditInfoDialog setType(int type) {
        this.type = type;
        return this;
    }
}
