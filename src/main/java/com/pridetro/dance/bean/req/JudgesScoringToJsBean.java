package com.pridetro.dance.bean.req;

import java.io.Serializable;

/**
 * Recording handed back to the judges' H5 page: code "1" means success, params holds the audio.
 */
public class JudgesScoringToJsBean implements Serializable {

    private String code;
    private ParamsBean params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public class ParamsBean implements Serializable {

        /** seconds, as text */
        private String duration;
        /** data URI of the recording */
        private String base64Str;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getBase64Str() {
            return base64Str;
        }

        public void setBase64Str(String base64Str) {
            this.base64Str = base64Str;
        }
    }
}
