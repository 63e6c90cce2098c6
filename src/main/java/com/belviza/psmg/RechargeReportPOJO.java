/*
 * Adds nothing; inherits all nine string fields and accessors from AccountStatementPOJO.
 */
package com.belviza.psmg;

public class RechargeReportPOJO extends AccountStatementPOJO {
}
