package com.example.administrator.crossingschool.UWorld.UEntity;

import java.util.List;

/**
 * U世界首页: 服务器时间、当前行程、U币与香蕉豆、全部行程、本行程的节点(按 sort 排好)
 */
public class uWorldMainEntity {
    private String errorCode;
    private String message;
    /**
     * 服务器当前时间, 毫秒
     */
    private long timestamp;
    private DataBean data;

    public long getTimestamp() {
        return timestamp;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "uWorldMainEntity{" +
                "errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", timestamp=" + timestamp +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String tripId;
        private String tripImage;
        /**
         * yyyy-MM-dd HH:mm:ss, 没有结束时间时为空
         */
        private String endDate;
        private int ugem;
        private int ucoin;
        private List<TripListBean> tripList;
        private List<TripNodesBean> tripNodes;

        public String getTripId() {
            return tripId;
        }

        public String getTripImage() {
            return tripImage;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getUgem() {
            return ugem;
        }

        public int getUcoin() {
            return ucoin;
        }

        public List<TripListBean> getTripList() {
            return tripList;
        }

        public List<TripNodesBean> getTripNodes() {
            return tripNodes;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "tripId='" + tripId + '\'' +
                    ", tripImage='" + tripImage + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", ugem=" + ugem +
                    ", ucoin=" + ucoin +
                    ", tripList=" + tripList +
                    ", tripNodes=" + tripNodes +
                    '}';
        }

        public static class TripListBean {
            private String tripId;

            public String getTripId() {
                return tripId;
            }

            @Override
            public String toString() {
                return "TripListBean{" +
                        "tripId='" + tripId + '\'' +
                        '}';
            }
        }

        /**
         * status 为 "enabled" 时节点已开启; ticketStatus、videoStatus、debrisStatus 为 "finished" 表示那一步已完成
         */
        public static class TripNodesBean {
            private String nodeId;
            private int sort;
            private String status;
            private String ticketStatus;
            private String videoStatus;
            private String debrisStatus;
            private String nodeImage;
            private String nodeName;
            private String nodeVideo;
            private int price;
            private String openRemark;

            public String getNodeId() {
                return nodeId;
            }

            public int getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getTicketStatus() {
                return ticketStatus;
            }

            public String getVideoStatus() {
                return videoStatus;
            }

            public String getDebrisStatus() {
                return debrisStatus;
            }

            public String getNodeImage() {
                return nodeImage;
            }

            public String getNodeName() {
                return nodeName;
            }

            public String getNodeVideo() {
                return nodeVideo;
            }

            public int getPrice() {
                return price;
            }

            public String getOpenRemark() {
                return openRemark;
            }

            @Override
            public String toString() {
                return "TripNodesBean{" +
                        "nodeId='" + nodeId + '\'' +
                        ", sort=" + sort +
                        ", status='" + status + '\'' +
                        ", ticketStatus='" + ticketStatus + '\'' +
                        ", videoStatus='" + videoStatus + '\'' +
                        ", debrisStatus='" + debrisStatus + '\'' +
                        ", nodeImage='" + nodeImage + '\'' +
                        ", nodeName='" + nodeName + '\'' +
                        ", nodeVideo='" + nodeVideo + '\'' +
                        ", price=" + price +
                        ", openRemark='" + openRemark + '\'' +
                        '}';
            }
        }
    }
}
