/*
 * Mutable holder for a user profile: identity and contact data, the id card number, organization
 * membership, region objects and ids, login and messaging tokens, fan and focus counts, and a
 * nested focus record. It does not implement Serializable. toString prints every field except
 * provinceId and zoneId.
 */
package com.pridetro.dance.domain.profile;

import com.pridetro.dance.domain.profile.CityDomain;

/**
 * 用户信息
 */

public class UserDomain {

        /** 头像	string(string) */
        public String image;
        /** 姓名	string(string) */
        public String name;
        /** 昵称	string(string) */
        public String nickName;
        /** 微信用户openId	string(string) */
        public String openId;
        /**
         * 用户ID
         */
        public String memberId;
        /** 极光推存  registrationId */
        public String registrationId;
        /** 性别	number(number) 0:未知 1:男 2:女*/
        public int sex;
        /** 手机号码	string(string) */
        public String telephone;
        /** 身份证号	string(string) */
        public String idCard;

        /**  (string, optional): 舞蹈团队ID ,*/
        public String organizationId;
        /**  (string, optional): 组织名称 ,*/
        public String organizationName;

        /**
         * The organization is held both as this object and as the flat organizationId and
         * organizationName strings above. Nothing in this class keeps the two forms in step.
         */
        public Organization organization;

        /** 区域信息
         *
         * 1.省份信息
         *     name 名称
         *     provinceId	省份id
         *
         * 2.区域信息
         *     name 名称
         *     district_id	区县id
         *
         * 3.地区信息
         *     name 名称
         *     zone_id	地区id
        * */
        public ProvinceDomain province;
        public CityDomain zone;

        /** token	string(string)*/
        public String token;

        /**
         * provinceId and zoneId are kept apart from the province and zone objects, so either form
         * can be set without the other. They are also left out of toString.
         */
        public String provinceId;
        public String zoneId;

        public int memberFansCount;
        public int memberFocusCount;

        public MemberFocus memberFocus;

        public String imToken;


        /**
         * MemberFocus is a non-static inner class, so creating one in code needs an enclosing
         * UserDomain instance.
         */
        public class MemberFocus{
            public String memberFocusId;
            public String memberId;
        }


        /**
         * Prints telephone, idCard, token and imToken in full, along with the other fields.
         */
        @Override
        public String toString() {
                return "UserDomain{" +
                        "image='" + image + '\'' +
                        ", name='" + name + '\'' +
                        ", nickName='" + nickName + '\'' +
                        ", openId='" + openId + '\'' +
                        ", registrationId='" + registrationId + '\'' +
                        ", sex=" + sex +
                        ", telephone='" + telephone + '\'' +
                        ", memberId='" + memberId + '\'' +
                        ", idCard='" + idCard + '\'' +
                        ", organizationId='" + organizationId + '\'' +
                        ", organizationName='" + organizationName + '\'' +
                        ", organization=" + organization +
                        ", province=" + province +
                        ", zone=" + zone +
                        ", token='" + token + '\'' +
                        ", memberFocus=" + memberFocus +
                        ", memberFansCount=" + memberFansCount +
                        ", memberFocusCount=" + memberFocusCount +
                        ", imToken=" + imToken +
                        '}';
        }
}
