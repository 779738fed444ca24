/*
 * Response envelope with a status code, a message and a data tree. DataBean holds the most recent
 * order (LastOrderBean, which nests a TankBean) and today's totals (TodayTotalBean). Every class
 * is a plain getter/setter holder with no logic, so a consumer has to handle a null data,
 * LastOrder, TodayTotal or tank when those were never set. Numeric fields are primitives and read
 * 0 when unset, so a 0 cannot be told apart from an absent value.
 */
package com.driver.enterprise.dataobject;

public class DeliveryResponse {
    private DataBean data;
    private String message;
    /**
     * Primitive int, 0 until set; there is no separate flag for a missing status.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {
        /**
         * Either reference can be null. Reaching the tank through getLastOrder().getTank() needs
         * both levels checked first.
         */
        private LastOrderBean LastOrder;
        private TodayTotalBean TodayTotal;

        public LastOrderBean getLastOrder() {
            return LastOrder;
        }

        public TodayTotalBean getTodayTotal() {
            return TodayTotal;
        }

        public void setLastOrder(LastOrderBean LastOrder) {
            this.LastOrder = LastOrder;
        }

        public void setTodayTotal(TodayTotalBean TodayTotal) {
            this.TodayTotal = TodayTotal;
        }

        public static class LastOrderBean {
            private int id;
            private int order_type;
            private int status;
            private double quantity;
            private double total;
            /**
             * tank and tank_id are set independently; nothing here keeps tank_id equal to
             * tank.getId().
             */
            private TankBean tank;
            private int tank_id;
            /**
             * Kept as a raw String; this class does no parsing or format check on the date.
             */
            private String delivery_date;

            public String getDelivery_date() {
                return delivery_date;
            }

            public int getId() {
                return id;
            }

            public int getOrder_type() {
                return order_type;
            }

            public double getQuantity() {
                return quantity;
            }

            public int getStatus() {
                return status;
            }

            public TankBean getTank() {
                return tank;
            }

            public int getTank_id() {
                return tank_id;
            }

            public double getTotal() {
                return total;
            }

            public void setDelivery_date(String delivery_date) {
                this.delivery_date = delivery_date;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_type(int order_type) {
                this.order_type = order_type;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTank(TankBean tank) {
                this.tank = tank;
            }

            public void setTank_id(int tank_id) {
                this.tank_id = tank_id;
            }

            public void setTotal(double total) {
                this.total = total;
            }

            public static class TankBean {
                private int id;
                private String name;
                /**
                 * A second name string alongside name. Nothing here chooses between them, so
                 * callers pick which one to show.
                 */
                private String name_es;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getName_es() {
                    return name_es;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setName_es(String name_es) {
                    this.name_es = name_es;
                }
            }
        }

        public static class TodayTotalBean {
            private int deliveries;
            private double earnings;
            /**
             * Used as written, in the field and in getHous_online and setHous_online alike; it is
             * an int, so it holds whole numbers only.
             */
            private int hous_online;

            public int getDeliveries() {
                return deliveries;
            }

            public double getEarnings() {
                return earnings;
            }

            public int getHous_online() {
                return hous_online;
            }

            public void setDeliveries(int deliveries) {
                this.deliveries = deliveries;
            }

            public void setEarnings(double earnings) {
                this.earnings = earnings;
            }

            public void setHous_online(int hous_online) {
                this.hous_online = hous_online;
            }
        }
    }
}
