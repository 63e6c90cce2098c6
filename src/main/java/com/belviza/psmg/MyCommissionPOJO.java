/*
 * Pairs a provider with its commission, both kept as unparsed strings behind plain accessors;
 * unset fields read back as null.
 */
package com.belviza.psmg;

public class MyCommissionPOJO {
    String provider, commission;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }
}
