/*
 * Lists spot billing orders whose delivery was cancelled, one row per record. Each row shows the
 * record's remark and has a single button that opens the cancelled-order details screen. A holder
 * inflates the row layout once and caches its widgets; each bind copies the record's fields into
 * them, attaches the button listener and draws a round badge from the customer's initial. The
 * adapter reads the caller's list directly, so the list's size and contents decide the row count
 * and the row data. The button passes the cash memo number and order number as the extras
 * cashmemono and orderno.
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
import mobile.application.smartnd.activity.Reports.ViewDetailsSpotBillingCancalorder;

public class SpotBillingCancalDeliveryAdapter extends RecyclerView.Adapter<SpotBillingCancalDeliveryAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference without copying it, so changes made to that list show
     * up in the row count and in later binds.
     */
    List<SpotBillingRefillDeliveryPojo> getDataAdapter;

    Context context;

    ProgressDialog progressDialog;

    String String_DelBoy_DboyCode, String_Mobilenumber, String_EmailAddress, String_CompanyId;

    /**
     * Gives a random Material color on each bind, so a row's badge color can differ after the row
     * is recycled.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public SpotBillingCancalDeliveryAdapter(List<SpotBillingRefillDeliveryPojo> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewspotbillingcancaldelivery, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {

        // Final so the click listener captures the record for this bind. Rebinding the holder
        // replaces the listener with one that uses the new record.
        final SpotBillingRefillDeliveryPojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.consumerno.setText(getDataAdapter1.getConsumerno());
        Viewholder.consumername.setText(getDataAdapter1.getCustname());
        Viewholder.cashmemono.setText(getDataAdapter1.getCashmemono());
        Viewholder.cashmemodate.setText(getDataAdapter1.getCashmemodt());
        // This remark field is what sets these rows apart from the plain spot billing delivery
        // rows, which share the same record type.
        Viewholder.remark.setText(getDataAdapter1.getRemark());

        Viewholder.viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Starts the cancelled-order details screen with the same extra keys that the
                // other delivery adapters use.
                Intent intent = new Intent(context, ViewDetailsSpotBillingCancalorder.class);
                intent.putExtra("cashmemono", getDataAdapter1.getCashmemono());
                intent.putExtra("orderno", getDataAdapter1.getOrderno());
                // Lets startActivity run from a Context that is not an Activity; without this
                // flag, Android throws in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        Viewholder.orderno.setText(getDataAdapter1.getOrderno());
        Viewholder.orderdate.setText(getDataAdapter1.getOrderdt());


        // An empty customer name throws StringIndexOutOfBoundsException here, and a null name
        // throws NullPointerException. A name such as "abc" gives the badge letter "a".
        String name = String.valueOf(getDataAdapter1.getCustname().charAt(0));
        int color1 = generator.getRandomColor();

        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color1);
        Viewholder.headerimage.setImageDrawable(drawable);




    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    /**
     * Caches the row's widgets once per inflated view, so binding does not call findViewById
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView consumerno;
        public TextView consumername;
        public TextView cashmemono;
        public TextView cashmemodate;
        public TextView orderno;
        public TextView remark;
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
            // The remark view must exist in recyclerviewspotbillingcancaldelivery; otherwise this
            // field is null and setting the remark text in onBindViewHolder throws.
            remark = (TextView) itemView1.findViewById(R.id.remark);
            headerimage = (ImageView) itemView1.findViewById(R.id.header_cover_image1);

            // Looked up here because onBindViewHolder always sets a click listener on this button.
            viewdetails = (Button) itemView1.findViewById(R.id.viewdetail);


        }
    }
}
