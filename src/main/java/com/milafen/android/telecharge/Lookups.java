/*
 * Groups int codes and Bundle key names. MainActivity saves and restores its search fields under
 * BundleStateKeys and reads a WebWrapperResultRequest code from a returned intent, where only
 * EVENT_LIST triggers an action.
 */
package com.milafen.android.telecharge;

public class Lookups {
   public static class DatePeriod {
       public static final int TODAY = 1;
       public static final int TOMORROW = 2;
       public static final int ANYDAY = 3;
   }

    public static class BundleStateKeys {
        public static final String PARTIAL_EVENT_NAME = "partialEventName";
        public static final String CITY = "city";
        public static final String DATE_PERIOD = "datePeriod";
        public static final String CATEGORY_ID = "categoryId";
        public static final String PRODUCT_ID = "productId";

    }

    public static class WebWrapperResultRequest
    {
        public static final int EVENT_FINDER = 1;
        public static final int EVENT_LIST = 2;
    }
}
