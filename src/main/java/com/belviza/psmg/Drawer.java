/*
 * Shows a list of service names and opens the matching screen when one is tapped. The tapped row's
 * position indexes a parallel array of activity classes, so the two arrays must stay the same
 * length and in the same order.
 */
package com.belviza.psmg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class Drawer extends AppCompatActivity {
    static final String[] ENTRIES = {"DTH Recharge", "Datacard Recharge", "Postpaid Recharge", "Electricity Bill Payment",
            "Gas Bill Payment", "BBPS", "Money Transfer", "UTI Coupon", "CA Services", "Fund Transfer", "Account Statement",
            "Recharge Report", "Money Transfer Report", "Request Report", "Complain Report", "CA Services Report",
            "My Commission", "Profile"};
    /**
     * Each class sits at the same index as its label in ENTRIES, and both arrays hold 18 items.
     * Tapping "Profile" at position 17 starts Profile2. Inserting a label without its class here
     * would shift every later row onto the wrong screen.
     */
    static final Class<?>[] SCREENS = {DTHRecharge.class, DatacardRecharge.class, PostpaidRecharge.class,
            ElectricityBillPayment.class, GasBillPayment.class, BBPS.class, MoneyTransfer.class, UTICoupon.class,
            CAServices.class, FundTransfer.class, AccountStatement.class, RechargeReport.class, MoneyTransferReport.class,
            RequestReport.class, ComplainReport.class, CAServicesReport.class, MyCommission.class, Profile2.class};
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        listView = (ListView) findViewById(R.id.drawer_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ENTRIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Drawer.this, SCREENS[position]));
            }
        });
    }
}
