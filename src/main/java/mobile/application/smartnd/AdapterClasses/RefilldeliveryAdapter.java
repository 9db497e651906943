/*
 * Shows refill delivery records in a RecyclerView, one row per record, with buttons that open a
 * details screen or a cancel-order remark screen for that record. The adapter reads the caller's
 * list directly: getItemCount returns its size and onBindViewHolder reads the element at each
 * position. onCreateViewHolder inflates the row layout, and ViewHolder looks up the row's widgets
 * once. As a result, each bind only sets text, attaches the two click listeners and draws a round
 * badge from the customer's initial. Both buttons pass the record's cash memo number and order
 * number as the extras cashmemono and orderno.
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
import mobile.application.smartnd.activity.Pojo.RefillDeliveryPojo;
import mobile.application.smartnd.activity.Reports.CancalOrderRemark;
import mobile.application.smartnd.activity.Reports.ViewDetails;

public class RefilldeliveryAdapter extends RecyclerView.Adapter<RefilldeliveryAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference without copying it, so items added to or removed from
     * that list change what getItemCount and onBindViewHolder see.
     */
    List<RefillDeliveryPojo> getDataAdapter;

    /**
     * Used to build and start the Intents for both buttons.
     */
    Context context;

    ProgressDialog progressDialog;

    String String_DelBoy_DboyCode, String_Mobilenumber, String_EmailAddress, String_CompanyId;

    /**
     * Material palette. getRandomColor picks a new color on every bind, so a row's badge color can
     * change when the row scrolls away and is bound again.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public RefilldeliveryAdapter(List<RefillDeliveryPojo> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the layout params in the row layout resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_refilldelivery, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {

        // Final so the anonymous listeners can capture the record for this bind. A recycled holder
        // gets new listeners on its next bind, so a click always uses the record that was bound
        // last.
        final RefillDeliveryPojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.consumerno.setText(getDataAdapter1.getConsumerno());
        Viewholder.consumername.setText(getDataAdapter1.getCustname());
        Viewholder.cashmemono.setText(getDataAdapter1.getCashmemono());
        Viewholder.cashmemodate.setText(getDataAdapter1.getCashmemodt());

        Viewholder.viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, ViewDetails.class);
                intent.putExtra("cashmemono", getDataAdapter1.getCashmemono());
                intent.putExtra("orderno", getDataAdapter1.getOrderno());
                // Lets startActivity work even when context is not an Activity, such as an
                // application context. Without this flag, Android throws on a non-Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        Viewholder.cancalorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The cancel screen gets the same two extras, under the same keys, as the details
                // screen.
                Intent intent = new Intent(context, CancalOrderRemark.class);
                intent.putExtra("cashmemono", getDataAdapter1.getCashmemono());
                intent.putExtra("orderno", getDataAdapter1.getOrderno());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        Viewholder.orderno.setText(getDataAdapter1.getOrderno());
        Viewholder.orderdate.setText(getDataAdapter1.getOrderdt());


        // Takes the first character of the customer name, for example "abc" gives "a". An empty
        // name throws StringIndexOutOfBoundsException here, and a null name throws
        // NullPointerException.
        String name = String.valueOf(getDataAdapter1.getCustname().charAt(0));
        int color1 = generator.getRandomColor();

        // buildRound draws that one letter centered in a filled circle of the chosen color.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color1);
        Viewholder.headerimage.setImageDrawable(drawable);




    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    /**
     * Caches the row's widgets so findViewById runs once per inflated row instead of on every
     * bind.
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

            // Each ID must exist in recyclerview_refilldelivery. If one is missing, findViewById
            // leaves the field null and the matching call in onBindViewHolder throws.
            consumerno = (TextView) itemView1.findViewById(R.id.consumerno);
            consumername = (TextView) itemView1.findViewById(R.id.consumername);
            cashmemono = (TextView) itemView1.findViewById(R.id.cashmemono);
            cashmemodate = (TextView) itemView1.findViewById(R.id.cashmemodate);
            orderno = (TextView) itemView1.findViewById(R.id.orderno);
            orderdate = (TextView) itemView1.findViewById(R.id.orderdate);
            headerimage = (ImageView) itemView1.findViewById(R.id.header_cover_image1);

            cancalorder = (Button) itemView1.findViewById(R.id.cancalorder);
            viewdetails = (Button) itemView1.findViewById(R.id.viewdetail);


        }
    }
}
