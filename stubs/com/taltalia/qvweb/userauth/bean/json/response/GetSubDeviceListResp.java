// Stand-in for the cloud web API's "sub-device list" response bean; only its content entry is used.
package com.taltalia.qvweb.userauth.bean.json.response;

import com.google.gson.JsonObject;

import java.util.List;

public class GetSubDeviceListResp {

    /** One device's entry: its id, sub-devices and profile (kept as the JSON the cloud sent). */
    public static class ContentBean {
        private List<JsonObject> subdevlist;
        private JsonObject profile;
        private String duid;

        public List<JsonObject> getSubdevlist() {
            return subdevlist;
        }

        public void setSubdevlist(List<JsonObject> subdevlist) {
            this.subdevlist = subdevlist;
        }

        public JsonObject getProfile() {
            return profile;
        }

        public void setProfile(JsonObject profile) {
            this.profile = profile;
        }

        public String getDuid() {
            return duid;
        }

        public void setDuid(String duid) {
            this.duid = duid;
        }
    }
}
