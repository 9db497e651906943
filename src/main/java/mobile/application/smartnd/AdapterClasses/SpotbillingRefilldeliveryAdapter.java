/*
 * Shows spot billing refill delivery records in a RecyclerView, one row per record. Each row has
 * buttons that open the spot billing details screen or the spot billing cancel-order remark
 * screen. The adapter reads the caller's list directly: getItemCount returns its size and
 * onBindViewHolder reads the element at each position. Each holder inflates the row layout once
 * and caches its widgets. Each bind then fills in the customer, cash memo and order fields,
 * attaches both listeners and draws a round badge from the customer's initial. Both buttons pass
 * the cash memo number and order number as the extras cashmemono and orderno.
 */
package mobile.application.smartnd.AdapterClasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.SpotBillingRefillDeliveryPojo;
import mobile.application.smartnd.activity.Reports.SpotBillingCancalOrderRemark;
import mobile.application.smartnd.activity.Reports.ViewDetailsSpotBilling;

public class SpotbillingRefilldeliveryAdapter extends RecyclerView.Adapter<SpotbillingRefilldeliveryAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference without copying it, so changes made to it later affect
     * getItemCount and the records that are bound.
     */
    List<SpotBillingRefillDeliveryPojo> getDataAdapter;

    /**
     * Used to create and start both Intents. FLAG_ACTIVITY_NEW_TASK on each Intent lets this be
     * any Context, not only an Activity.
     */
    Context context;

    ProgressDialog progressDialog;

    String String_DelBoy_DboyCode, String_Mobilenumber, String_EmailAddress, String_CompanyId;

    /**
     * Material palette. A new random color is chosen on every bind, so a recycled row can show a
     * different badge color for the same record.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public SpotbillingRefilldeliveryAdapter(List<SpotBillingRefillDeliveryPojo> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without attaching it to parent, because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_spotbillingrefilldelivery, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {

        // Final so both anonymous listeners capture the record for this bind. The next bind of the
        // holder installs new listeners for the new record.
        final SpotBillingRefillDeliveryPojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.consumerno.setText(getDataAdapter1.getConsumerno());
        Viewholder.consumername.setText(getDataAdapter1.getCustname());
        Viewholder.cashmemono.setText(getDataAdapter1.getCashmemono());
        Viewholder.cashmemodate.setText(getDataAdapter1.getCashmemodt());

        Viewholder.viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ViewDetailsSpotBilling.class);
                intent.putExtra("cashmemono", getDataAdapter1.getCashmemono());
                intent.putExtra("orderno", getDataAdapter1.getOrderno());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a non-Activity context
                // throws, so this flag is what makes the call work there.
                context.startActivity(intent);

            }
        });

        Viewholder.cancalorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The cancel remark screen receives the same two extras as the details screen, so
                // both screens can identify the same order.
                Intent intent = new Intent(context, SpotBillingCancalOrderRemark.class);
                intent.putExtra("cashmemono", getDataAdapter1.getCashmemono());
                intent.putExtra("orderno", getDataAdapter1.getOrderno());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        Viewholder.orderno.setText(getDataAdapter1.getOrderno());
        Viewholder.orderdate.setText(getDataAdapter1.getOrderdt());


        // For example, "abc" gives the badge letter "a". An empty customer name throws
        // StringIndexOutOfBoundsException, and a null name throws NullPointerException, which
        // stops the bind.
        String name = String.valueOf(getDataAdapter1.getCustname().charAt(0));
        int color1 = generator.getRandomColor();

        // buildRound draws that letter centered in a circle filled with color1.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color1);
        Viewholder.headerimage.setImageDrawable(drawable);




    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    /**
     * Holds the row's widgets so onBindViewHolder can reach them without repeating findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView consumerno;
        public TextView consumername;
        public TextView cashmemono;
        public TextView cashmemodate;
        public TextView orderno;
        public TextView orderdate;
        ImageView headerimage;
        Button cancalorder, viewdetails;

        public ViewHolder(View itemView1) {

            super(itemView1);

            consumerno = (TextView) itemView1.findViewById(R.id.consumerno);
            consumername = (TextView) itemView1.findViewById(R.id.consumername);
            cashmemono = (TextView) itemView1.findViewById(R.id.cashmemono);
            cashmemodate = (TextView) itemView1.findViewById(R.id.cashmemodate);
            orderno = (TextView) itemView1.findViewById(R.id.orderno);
            orderdate = (TextView) itemView1.findViewById(R.id.orderdate);
            headerimage = (ImageView) itemView1.findViewById(R.id.header_cover_image1);

            // Both buttons must exist in recyclerview_spotbillingrefilldelivery, because
            // onBindViewHolder always sets listeners on them.
            cancalorder = (Button) itemView1.findViewById(R.id.cancalorder);
            viewdetails = (Button) itemView1.findViewById(R.id.viewdetail);


        }
    }
}
