/*
 * Requests a list of service staff from v1/good-master/list, filtered by category_type, keywords
 * and sort, located by lat and lng, and paged by page and page_size; it also models the reply.
 * Callers configure the request through setters that each store one value and return this, and the
 * fields form the parameters. The reply is a HomeSfBean whose master_list holds one MasterListBean
 * per person, each with nested QualificationBean and ImpressionLabelBean lists. Request
 * coordinates are doubles while the reply gives each person's lng and lat as Strings, so comparing
 * them needs parsing.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务人员列表
 */
public class HomeSfInfoApi implements IRequestApi {

    /**
     * Category filter sent as a String; it is null until setCategory_type is called.
     */
    private String category_type;
    /**
     * 排序
     */

    private String sort;
    /**
     * Request position as doubles that default to 0.0 when no setter runs.
     */
    private double lat,lng;
    /**
     * Paging values are plain ints, so a caller that skips setPage or setPage_size leaves them at
     * 0; set both explicitly, for example setPage(2).setPage_size(20).
     */
    private int page,page_size;
    //搜索关键字
    private String keywords;

    /**
     * Each setter writes one field and returns this, so a full request can be built in one
     * expression.
     */
    public HomeSfInfoApi setCategory_type(String category_type) {
        this.category_type = category_type;
        return this;
    }

    public HomeSfInfoApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public HomeSfInfoApi setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public HomeSfInfoApi setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public HomeSfInfoApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public HomeSfInfoApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeSfInfoApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    /**
     * Since every setter changes only its own field, the same instance can be reused for another
     * page by calling setPage again while the filters stay as they were.
     */
    @Override
    public String getApi() {
        return "v1/good-master/list";
    }



    /**
     * Reply model with a single master_list field holding the returned entries.
     */
    public static class HomeSfBean {

        private List<MasterListBean> master_list;

        /**
         * Returns the stored list as is, which is null if never set, unlike
         * OrderCouponApi.Bean.getList, which substitutes an empty list.
         */
        public List<MasterListBean> getMaster_list() {
            return master_list;
        }

        public void setMaster_list(List<MasterListBean> master_list) {
            this.master_list = master_list;
        }

        /**
         * One person in the list, carrying identity, profile, rating, location and label data,
         * each with a plain getter and setter.
         */
        public static class MasterListBean {

            private int id;
            private int type;
            private String real_name;
            /**
             * Status flags such as face_auth_status, status, is_agree and is_server are raw ints,
             * and this class attaches no meaning to their values.
             */
            private int face_auth_status;
            private int gender;
            private String real_avatar;
            private int work_years;
            /**
             * Nested list of QualificationBean entries, returned by its getter without a null
             * check.
             */
            private List<QualificationBean> qualification;
            private String health_certificate;
            private int status;
            private String master_said;
            private int is_agree;
            /**
             * Score is a float, so a value like 4.8 is held approximately rather than exactly.
             */
            private float score;
            /**
             * Coordinates, monthly_pay and distance arrive as Strings, not numbers, so callers
             * must parse them before any arithmetic or sorting.
             */
            private String lng;
            private String lat;
            private String monthly_pay;
            private String distance;
            /**
             * Typed Object, so whatever value the reply holds is kept as is, and callers must
             * check its runtime type before using it.
             */
            private Object worker_id;
            private String type_name;
            private String gender_name;
            private int is_server;
            /**
             * Kept separately from impression_label; nothing here keeps it equal to that list's
             * size.
             */
            private int impression_cnt;
            /**
             * Label list for this person, null if never set, so check it before iterating.
             */
            private List<ImpressionLabelBean> impression_label;
            public void setImpression_label(List<ImpressionLabelBean> impression_label) {
                this.impression_label = impression_label;
            }

            public List<ImpressionLabelBean> getImpression_label() {
                return impression_label;
            }


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getFace_auth_status() {
                return face_auth_status;
            }

            public void setFace_auth_status(int face_auth_status) {
                this.face_auth_status = face_auth_status;
            }

            public String getReal_avatar() {
                return real_avatar;
            }

            public void setReal_avatar(String real_avatar) {
                this.real_avatar = real_avatar;
            }

            public int getWork_years() {
                return work_years;
            }

            public void setWork_years(int work_years) {
                this.work_years = work_years;
            }

            public List<QualificationBean> getQualification() {
                return qualification;
            }

            public void setQualification(List<QualificationBean> qualification) {
                this.qualification = qualification;
            }

            public String getHealth_certificate() {
                return health_certificate;
            }

            public void setHealth_certificate(String health_certificate) {
                this.health_certificate = health_certificate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMaster_said() {
                return master_said;
            }

            public void setMaster_said(String master_said) {
                this.master_said = master_said;
            }

            public int getIs_agree() {
                return is_agree;
            }

            public void setIs_agree(int is_agree) {
                this.is_agree = is_agree;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getMonthly_pay() {
                return monthly_pay;
            }

            public void setMonthly_pay(String monthly_pay) {
                this.monthly_pay = monthly_pay;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public Object getWorker_id() {
                return worker_id;
            }

            public void setWorker_id(Object worker_id) {
                this.worker_id = worker_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getGender_name() {
                return gender_name;
            }

            public void setGender_name(String gender_name) {
                this.gender_name = gender_name;
            }

            /**
             * Accessors for self_label, whose field is declared after these methods rather than
             * with the other fields.
             */
            public List<String> getSelf_label() {
                return self_label;
            }

            public void setSelf_label(List<String> self_label) {
                this.self_label = self_label;
            }

            private List<String> self_label;


            public int getIs_server() {
                return is_server;
            }

            public void setIs_server(int is_server) {
                this.is_server = is_server;
            }

            public int getImpression_cnt() {
                return impression_cnt;
            }

            public void setImpression_cnt(int impression_cnt) {
                this.impression_cnt = impression_cnt;
            }

            /**
             * Qualification entry pairing a name with an img string.
             */
            public static class QualificationBean {

                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }

            /**
             * Impression label entry pairing a label_name with an int label_num.
             */
            public static class ImpressionLabelBean{
                private String label_name;
                private int label_num;

                public String getLabel_name() {
                    return label_name;
                }

                public void setLabel_name(String label_name) {
                    this.label_name = label_name;
                }

                public int getLabel_num() {
                    return label_num;
                }

                public void setLabel_num(int label_num) {
                    this.label_num = label_num;
                }
            }
        }
    }

}
