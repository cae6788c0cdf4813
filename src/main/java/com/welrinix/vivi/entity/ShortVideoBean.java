/*
 * Read-only model of one feed page: a list of ListBean entries, each pairing an AuthorBean for the
 * poster with an InfoBean for the video. No field has a setter, so the values come from
 * deserialization such as Gson's rather than from app code. The nested classes implement
 * Serializable, so an entry can be put whole into a Bundle or Intent extra.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the video feed.
 */
public class ShortVideoBean {
    /**
     * Gson leaves this null when the answer has no list key, so check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Java serialization of an entry succeeds only if every object it reaches is Serializable too,
     * including the ProfileBean.GeoPoint held by the author and the TopicLeaf held by the info.
     */
    public static class ListBean implements Serializable {
        private AuthorBean author;
        private InfoBean info;

        public AuthorBean getAuthor() {
            return author;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class AuthorBean implements Serializable {
            private String nickname;
            private String portrait_url;
            private int age;
            private String sex;
            private String im_userid;
            /**
             * Missing ints such as age and relation read as 0, not as absent.
             */
            private int relation;
            private ProfileBean.GeoPoint geo_point;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait_url() {
                return portrait_url;
            }

            public int getAge() {
                return age;
            }

            public String getSex() {
                return sex;
            }

            public String getIm_userid() {
                return im_userid;
            }

            public int getRelation() {
                return relation;
            }

            public ProfileBean.GeoPoint getGeo_point() {
                return geo_point;
            }
        }

        public static class InfoBean implements Serializable {
            private String vid;
            private int uid;
            private String video_url;
            private String cover_url;
            /**
             * cover_width and cover_height default to 0 when absent, so an aspect ratio computed
             * from them must guard against division by zero.
             */
            private int cover_width;
            private int cover_height;
            private String address;
            private String description;
            /**
             * The topic the video is marked with; it is null when the answer carries no topic
             * object.
             */
            private TopicLeaf shortvideo_topic;

            public String getVid() {
                return vid;
            }

            public int getUid() {
                return uid;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getCover_url() {
                return cover_url;
            }

            public int getCover_width() {
                return cover_width;
            }

            public int getCover_height() {
                return cover_height;
            }

            public String getAddress() {
                return address;
            }

            public String getDescription() {
                return description;
            }

            public TopicLeaf getShortvideo_topic() {
                return shortvideo_topic;
            }
        }
    }
}
