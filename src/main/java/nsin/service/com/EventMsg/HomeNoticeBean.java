/*
 * Reply for the home list of live-room entries. The JSON nests as serviceData → list → entries,
 * and this is mirrored by GetShareUrlBean-style nesting: HomeNoticeBean holds ServiceDataBean,
 * which holds a List of ListBean. Each ListBean is one row, with ids, a serial number, nickname
 * and room id, state ints for the fixed script, the custom script and the rolling screen, and an
 * interval in seconds. Callers check BaseBean's code first, then walk getServiceData().getList().
 * The list and its elements are returned as they are, not copied.
 */
package nsin.service.com.EventMsg;

import java.util.List;

//列表
public class HomeNoticeBean extends BaseBean {


    /**
     * serviceData : {"list":[{"id":4,"serial_number":"A00004","no":"6个机位","douyin_nickname":"rrr","broadcast_room_id":"rrr","state":1,"fixed_script_state":0,"fixed_script_template_id":2,"fixed_speech_time":null,"fixed_speech_num":null,"custom_script_state":1,"custom_script_template_id":14,"custom_speech_time":null,"custom_speech_num":null,"rolling_screen_state":0,"interval_second":600}]}
     */

    private ServiceDataBean serviceData;

    public ServiceDataBean getServiceData() {
        return serviceData;
    }

    public void setServiceData(ServiceDataBean serviceData) {
        this.serviceData = serviceData;
    }

    /**
     * Static wrapper whose only role is to match the "serviceData" object in the JSON; it holds
     * the list and nothing else.
     */
    public static class ServiceDataBean {
        /**
         * Can be null if never set; callers iterating it must check before looping.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One row of the list. Every field is a raw copy of a JSON key; no field is derived from
         * another, and no setter validates.
         */
        public static class ListBean {
            /**
             * id : 4
             * serial_number : A00004
             * no : 6个机位
             * douyin_nickname : rrr
             * broadcast_room_id : rrr
             * state : 1
             * fixed_script_state : 0
             * fixed_script_template_id : 2
             * fixed_speech_time : null
             * fixed_speech_num : null
             * custom_script_state : 1
             * custom_script_template_id : 14
             * custom_speech_time : null
             * custom_speech_num : null
             * rolling_screen_state : 0
             * interval_second : 600
             */

            private int id;
            /**
             * Kept as text even though the sample looks like a letter plus digits, so leading
             * zeros survive.
             */
            private String serial_number;
            private String no;
            private String douyin_nickname;
            /**
             * A String even though the sample is short, so non-numeric room ids fit without
             * parsing.
             */
            private String broadcast_room_id;
            /**
             * The state ints are stored as given. Their meaning is not decoded here, so any value,
             * including ones outside the sample's 0 and 1, passes through.
             */
            private int state;
            private int fixed_script_state;
            /**
             * In the sample, template ids (2 and 14) are set even when the matching state is 0, so
             * a nonzero id alone does not show that the script is active.
             */
            private int fixed_script_template_id;
            /**
             * Typed Object because the sample values are null. Whatever the parser produces for
             * these keys is stored uncast, so a reader must check the runtime type before using it
             * as a number or time.
             */
            private Object fixed_speech_time;
            private Object fixed_speech_num;
            private int custom_script_state;
            private int custom_script_template_id;
            private Object custom_speech_time;
            private Object custom_speech_num;
            /**
             * A Java int defaults to 0, so a row where this key was never set reads the same as
             * one sent with 0.
             */
            private int rolling_screen_state;
            /**
             * A plain count of seconds. For example, 600 is ten minutes if a caller converts it as
             * value × 1000 for milliseconds.
             */
            private int interval_second;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSerial_number() {
                return serial_number;
            }

            public void setSerial_number(String serial_number) {
                this.serial_number = serial_number;
            }

            public String getNo() {
                return no;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public String getDouyin_nickname() {
                return douyin_nickname;
            }

            public void setDouyin_nickname(String douyin_nickname) {
                this.douyin_nickname = douyin_nickname;
            }

            public String getBroadcast_room_id() {
                return broadcast_room_id;
            }

            public void setBroadcast_room_id(String broadcast_room_id) {
                this.broadcast_room_id = broadcast_room_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getFixed_script_state() {
                return fixed_script_state;
            }

            public void setFixed_script_state(int fixed_script_state) {
                this.fixed_script_state = fixed_script_state;
            }

            public int getFixed_script_template_id() {
                return fixed_script_template_id;
            }

            public void setFixed_script_template_id(int fixed_script_template_id) {
                this.fixed_script_template_id = fixed_script_template_id;
            }

            public Object getFixed_speech_time() {
                return fixed_speech_time;
            }

            public void setFixed_speech_time(Object fixed_speech_time) {
                this.fixed_speech_time = fixed_speech_time;
            }

            public Object getFixed_speech_num() {
                return fixed_speech_num;
            }

            public void setFixed_speech_num(Object fixed_speech_num) {
                this.fixed_speech_num = fixed_speech_num;
            }

            public int getCustom_script_state() {
                return custom_script_state;
            }

            public void setCustom_script_state(int custom_script_state) {
                this.custom_script_state = custom_script_state;
            }

            public int getCustom_script_template_id() {
                return custom_script_template_id;
            }

            public void setCustom_script_template_id(int custom_script_template_id) {
                this.custom_script_template_id = custom_script_template_id;
            }

            public Object getCustom_speech_time() {
                return custom_speech_time;
            }

            public void setCustom_speech_time(Object custom_speech_time) {
                this.custom_speech_time = custom_speech_time;
            }

            public Object getCustom_speech_num() {
                return custom_speech_num;
            }

            public void setCustom_speech_num(Object custom_speech_num) {
                this.custom_speech_num = custom_speech_num;
            }

            public int getRolling_screen_state() {
                return rolling_screen_state;
            }

            public void setRolling_screen_state(int rolling_screen_state) {
                this.rolling_screen_state = rolling_screen_state;
            }

            public int getInterval_second() {
                return interval_second;
            }

            /**
             * No range check, so 0 or a negative interval is stored as given.
             */
            public void setInterval_second(int interval_second) {
                this.interval_second = interval_second;
            }
        }
    }
}
