/*
 * Requests the mission list from v1/member-store/missions, optionally filtered by type, and reads
 * it into Bean. Bean holds groups of missions (RelegationBean), each with a title, activity time,
 * overall status and tip. Inside each group are the single missions with completed and target
 * counts. The reply also lists the selectable types, whose type values are what setType sends
 * back.
 */
package mall.orange.store.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 任务列表：type 为任务类型（不发送为全部），答复带每个任务的进度和可选的任务类型
 */
public class StoreMissionsApi implements IRequestApi {

    /**
     * Integer, so null means no filter and is left out of the request. An int would send 0.
     */
    private Integer type;

    public StoreMissionsApi setType(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "v1/member-store/missions";
    }

    public static class Bean {

        private List<RelegationBean> relegation;
        private List<TypeBean> types;

        public List<RelegationBean> getRelegation() {
            return relegation;
        }

        public List<TypeBean> getTypes() {
            return types;
        }

        public static class TypeBean {
            private int type;
            private String name;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }

        public static class RelegationBean {
            private String missions_title;
            private String activity_time;
            private List<MissionsBean> missions;
            /** 1 已达成，0 未达成 */
            private int missions_status;
            private String tips;

            public String getMissions_title() {
                return missions_title;
            }

            public String getActivity_time() {
                return activity_time;
            }

            public List<MissionsBean> getMissions() {
                return missions;
            }

            public int getMissions_status() {
                return missions_status;
            }

            public String getTips() {
                return tips;
            }

            /**
             * One goal inside a group. Progress is mission_completed out of mission_target, for
             * example 3 of 5. A caller that divides the two must guard against a target of 0.
             */
            public static class MissionsBean {
                private String mission_desc;
                private int mission_completed;
                private int mission_target;

                public String getMission_desc() {
                    return mission_desc;
                }

                public int getMission_completed() {
                    return mission_completed;
                }

                public int getMission_target() {
                    return mission_target;
                }
            }
        }
    }
}
