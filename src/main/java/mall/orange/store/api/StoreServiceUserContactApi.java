/*
 * Requests the contact details a worker entered for a service order contract from
 * v1/srv-order/wkr-contact-info, by order id, so the form can be refilled. Bean carries the
 * worker's real name, ID number, phone and full address, plus one emergency contact's name and
 * phone, all as strings.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

/**
 * 签合同的师傅的身份和紧急联系人信息，用于回填
 */
public class StoreServiceUserContactApi implements IRequestApi {

    private int order_id;

    public StoreServiceUserContactApi setOrder_id(int order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/srv-order/wkr-contact-info";
    }

    public static class Bean {
        private String real_name;
        private String id_no;
        private String phone;
        private String full_address;
        private String emerg_name;
        private String emerg_phone;

        public String getReal_name() {
            return real_name;
        }

        public String getId_no() {
            return id_no;
        }

        public String getPhone() {
            return phone;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getEmerg_name() {
            return emerg_name;
        }

        public String getEmerg_phone() {
            return emerg_phone;
        }
    }
}
