/*
 * Models a wallet-history reply as a list of entries, each with a type tag and three nested
 * objects. The two objects that type does not name stay null when their keys are absent, so
 * reading the wrong one returns null rather than failing. Booking entries carry a code, a total
 * and an int status. Transactions carry a code, an amount and a status string, and referrals carry
 * a code and an amount.
 */
package com.syralio.modelClass;

import java.util.List;

/**
 * Reply to getWalletHistory. type tells which of get_booking, get_transaction and get_referrer
 * is set ("booking", "transaction", "refer"); created_at is "yyyy-MM-dd HH:mm:ss".
 */
public class WalletHistoryModel {
    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private GetBookingBean get_booking;
        private GetTransactionBean get_transaction;
        private GetReferrerBean get_referrer;

        public String getType() {
            return type;
        }

        public GetBookingBean getGet_booking() {
            return get_booking;
        }

        public GetTransactionBean getGet_transaction() {
            return get_transaction;
        }

        public GetReferrerBean getGet_referrer() {
            return get_referrer;
        }

        public static class GetBookingBean {
            private String booking_code, total;
            /**
             * booking_status is an int here, so a missing key reads 0.
             */
            private int booking_status;
            /**
             * Parse created_at with the pattern given above before sorting entries of different
             * types by time.
             */
            private String created_at;

            public String getBooking_code() {
                return booking_code;
            }

            public String getTotal() {
                return total;
            }

            public int getBooking_status() {
                return booking_status;
            }

            public String getCreated_at() {
                return created_at;
            }
        }

        public static class GetTransactionBean {
            /**
             * Amounts are strings in all three kinds of entry, so a running total parses each one:
             * "50" plus "25.5" gives 75.5.
             */
            private String transaction_code, amount, transaction_status, created_at;

            public String getTransaction_code() {
                return transaction_code;
            }

            public String getAmount() {
                return amount;
            }

            public String getTransaction_status() {
                return transaction_status;
            }

            public String getCreated_at() {
                return created_at;
            }
        }

        public static class GetReferrerBean {
            private String ref_code, amount, created_at;

            public String getRef_code() {
                return ref_code;
            }

            public String getAmount() {
                return amount;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
