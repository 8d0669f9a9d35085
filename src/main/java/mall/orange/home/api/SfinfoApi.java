/*
 * Request description for one service worker's detail. id picks the worker and lat/lng carry the
 * caller's position, all set through chained setters, and getApi names the endpoint. The reply
 * maps onto SfDateBean, a flat profile holding ImpressionLabelBean and Qualification lists.
 * distance is already text in the reply; nothing here computes it from lat and lng.
 */
package mall.orange.home.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 服务人员详情（档案、标签、评分），lat/lng 用来算距离
 */
public class SfinfoApi implements IRequestApi {

    private String id;//服务人员id
    /**
     * Both coordinates are doubles that default to 0.0 when not set, which is a real position and
     * not an absent one. A request sent without them still carries 0.0 for each.
     */
    private double lat, lng;

    public SfinfoApi setId(String id) {
        this.id = id;
        return this;
    }

    public SfinfoApi setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public SfinfoApi setLng(double lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/good-master/detail";
    }

    /**
     * The archive page gets this bean as fastjson text and parses it back, so the fields it reads
     * after that also have setters.
     */
    public static class SfDateBean {

        private String real_name;
        private String gender_name;
        private String real_avatar;
        private String distance;
        private String type_name;
        /**
         * work_years and age are ints, so a value missing from the reply parses to 0 rather than
         * null. From these fields alone, "unknown" cannot be told apart from zero.
         */
        private int work_years;
        /**
         * self_label is a plain list of label texts, while impression_label below pairs each label
         * with a number.
         */
        private List<String> self_label;
        private float score;
        private List<ImpressionLabelBean> impression_label;
        private String master_said;
        private String share_master_said;
        /**
         * From here to the end of the field list, each field has a setter as well as a getter. Any
         * new field the archive page reads must get a setter too, or it comes back empty after the
         * fastjson round trip.
         */
        private List<Qualification> qualification;
        private String health_certificate;//健康证
        private String nursing_experience;//护理经验
        private String skills;//技能专项
        private String personal_specialty;//个人特长
        /**
         * Each photo group is a list of image address strings. A group missing from the reply
         * stays null rather than becoming an empty list.
         */
        private List<String> training_photos;//培训照片
        private List<String> practical_photos;//实操照片
        private List<String> baby_meal_photos;//月子餐照片
        private List<String> medical_report;//体检报告
        /**
         * monthly_pay is text, so it is stored exactly as the server formats it and is never
         * parsed as a number.
         */
        private String monthly_pay;//月薪
        private int age;
        private String origin_birth;//籍贯
        private String cultural_level_name;//学历

        public String getReal_name() {
            return real_name;
        }

        public String getGender_name() {
            return gender_name;
        }

        public String getReal_avatar() {
            return real_avatar;
        }

        public String getDistance() {
            return distance;
        }

        public String getType_name() {
            return type_name;
        }

        public int getWork_years() {
            return work_years;
        }

        public List<String> getSelf_label() {
            return self_label;
        }

        public float getScore() {
            return score;
        }

        public List<ImpressionLabelBean> getImpression_label() {
            return impression_label;
        }

        public String getMaster_said() {
            return master_said;
        }

        public String getShare_master_said() {
            return share_master_said;
        }

        public List<Qualification> getQualification() {
            return qualification;
        }

        public void setQualification(List<Qualification> qualification) {
            this.qualification = qualification;
        }

        public String getHealth_certificate() {
            return health_certificate;
        }

        public void setHealth_certificate(String health_certificate) {
            this.health_certificate = health_certificate;
        }

        public String getNursing_experience() {
            return nursing_experience;
        }

        public void setNursing_experience(String nursing_experience) {
            this.nursing_experience = nursing_experience;
        }

        public String getSkills() {
            return skills;
        }

        public void setSkills(String skills) {
            this.skills = skills;
        }

        public String getPersonal_specialty() {
            return personal_specialty;
        }

        public void setPersonal_specialty(String personal_specialty) {
            this.personal_specialty = personal_specialty;
        }

        public List<String> getTraining_photos() {
            return training_photos;
        }

        public void setTraining_photos(List<String> training_photos) {
            this.training_photos = training_photos;
        }

        public List<String> getPractical_photos() {
            return practical_photos;
        }

        public void setPractical_photos(List<String> practical_photos) {
            this.practical_photos = practical_photos;
        }

        public List<String> getBaby_meal_photos() {
            return baby_meal_photos;
        }

        public void setBaby_meal_photos(List<String> baby_meal_photos) {
            this.baby_meal_photos = baby_meal_photos;
        }

        public List<String> getMedical_report() {
            return medical_report;
        }

        public void setMedical_report(List<String> medical_report) {
            this.medical_report = medical_report;
        }

        public String getMonthly_pay() {
            return monthly_pay;
        }

        public void setMonthly_pay(String monthly_pay) {
            this.monthly_pay = monthly_pay;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getOrigin_birth() {
            return origin_birth;
        }

        public void setOrigin_birth(String origin_birth) {
            this.origin_birth = origin_birth;
        }

        public String getCultural_level_name() {
            return cultural_level_name;
        }

        public void setCultural_level_name(String cultural_level_name) {
            this.cultural_level_name = cultural_level_name;
        }

        /**
         * Getter-only, unlike Qualification below, which has setters so that it survives the same
         * text round trip as the fields that hold it.
         */
        public static class ImpressionLabelBean {
            private String label_name;
            private int label_num;

            public String getLabel_name() {
                return label_name;
            }

            public int getLabel_num() {
                return label_num;
            }
        }

        /**
         * 资质证书
         */
        public static class Qualification {
            /**
             * img is the certificate image address and name is its text. Both have setters, so
             * fastjson can rebuild the list from text.
             */
            private String img;
            private String name;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
