/*
 * Holds a list of tab entries, each with an id, a type name and a numeric type.
 */
package ixretec.applicaiton.bean;

import java.util.List;

public class TapBean {

    public List<InfoEntity> info;

    public static class InfoEntity {

        public int id;
        public String typeName;
        public int type;
    }
}
