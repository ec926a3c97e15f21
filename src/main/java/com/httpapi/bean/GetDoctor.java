/*
 * Holds the reply's data as two lists, director and doctor, whose rows share the id, name and img
 * fields.
 */
package com.httpapi.bean;

import java.util.List;

/**
 * 科室的主任与医生 /Market/getDoctor
 */
public class GetDoctor {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<DirectorBean> director;
        public List<DoctorBean> doctor;

        public List<DirectorBean> getDirector() {
            return director;
        }

        public List<DoctorBean> getDoctor() {
            return doctor;
        }

        /**
         * This is the base row shape: DoctorBean here, and the manager and seller rows of
         * GetCreatGroupMember, all extend it.
         */
        public static class DirectorBean {
            public String id;
            public String name;
            public String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * Adds nothing of its own, so any change to DirectorBean changes doctor rows as well.
         */
        public static class DoctorBean extends DirectorBean {
        }
    }
}
