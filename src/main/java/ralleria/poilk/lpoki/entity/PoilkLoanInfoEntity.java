/*
 * Models one loan product as Gson reads it from the server reply, where the product fields sit
 * inside a cont object; amounts and rates are BigDecimal rather than floating point.
 */
package ralleria.poilk.lpoki.entity;

import java.math.BigDecimal;

public class PoilkLoanInfoEntity {
    public Cont cont;

    public static class Cont {
        public int id;
        public int tid;
        public int androidStatus;
        public String androidUrl;
        public String logo;
        public String name;
        public String title;
        public String description;
        public String repaymentExplan;
        public String borrowCondition;
        public BigDecimal minMoney;
        public BigDecimal maxMoney;
        public BigDecimal dayRate;
        public BigDecimal monthRate;
        public BigDecimal serviceFree;
        /**
         * Terms are kept as text ranges, such as "3-12".
         */
        public String dayDeadline;
        public String monthDeadline;
    }
}
