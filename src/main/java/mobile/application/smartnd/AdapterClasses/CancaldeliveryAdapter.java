/*
 * Binds a list of RefillDeliveryPojo records to rows of the recyclerview_cancaldelivery layout,
 * one row per list entry. onCreateViewHolder inflates a row, and its ViewHolder looks up each
 * widget once. onBindViewHolder then copies the record's consumer, cash memo, order and remark
 * strings into those widgets and draws a round badge with the customer's initial. It also wires
 * the view-details button to open ViewDetailsCancalorder, passing that record's cash memo number
 * and order number as extras. The adapter keeps the caller's list by reference, so the caller's
 * edits to it show here once the RecyclerView is notified.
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
import mobile.application.smartnd.activity.Reports.ViewDetailsCancalorder;

public class CancaldeliveryAdapter extends RecyclerView.Adapter<CancaldeliveryAdapter.ViewHolder> {

    List<RefillDeliveryPojo> getDataAdapter;
    Context context;
    ProgressDialog progressDialog;
    String String_Mobilenumber,String_EmailAddress,String_CompanyId,String_DelBoy_DboyCode;
    /**
     * One generator serves every bind, and a colour is drawn each time a row is bound rather than
     * stored per record, so a badge's colour can change when a recycled row is bound again.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT

    /**
     * Both the list and the context are kept as given; this context is also the one used to start
     * the details activity.
     */
    public CancaldeliveryAdapter(List<RefillDeliveryPojo> getDataAdapter, Context context){
        super();
        this.getDataAdapter=getDataAdapter;
        this.context=context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cancaldelivery, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        // Final so the click listener below captures this binding's record and sends that record's
        // numbers, not those of a later bind.
        final RefillDeliveryPojo getDataAdapter1 =  getDataAdapter.get(position);
        Viewholder.consumerno.setText(getDataAdapter1.getConsumerno());
        Viewholder.consumername.setText(getDataAdapter1.getCustname());
        Viewholder.cashmemono.setText(getDataAdapter1.getCashmemono());
        Viewholder.cashmemodate.setText(getDataAdapter1.getCashmemodt());
        Viewholder.remark.setText(getDataAdapter1.getRemark());

        Viewholder.viewdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context,ViewDetailsCancalorder.class);
                i.putExtra("cashmemono",getDataAdapter1.getCashmemono());
                i.putExtra("orderno",getDataAdapter1.getOrderno());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not
                // an Activity, such as an application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        Viewholder.orderno.setText(getDataAdapter1.getOrderno());
        Viewholder.orderdate.setText(getDataAdapter1.getOrderdt());

        // The badge letter is the customer name's first character: an empty name makes charAt(0)
        // throw StringIndexOutOfBoundsException, and a null name throws NullPointerException.
        String firstChar = String.valueOf(getDataAdapter1.getCustname().charAt(0));
        TextDrawable drawable = TextDrawable.builder().buildRound(firstChar, generator.getRandomColor());
        Viewholder.headerimage.setImageDrawable(drawable);


    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the list passed to the constructor.
        return getDataAdapter.size();
    }

    /**
     * Caches the widget references found once per inflated row, so binding a recycled row does not
     * repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView consumerno,consumername,cashmemono,cashmemodate,remark,orderno,orderdate;
        ImageView headerimage;
        Button cancalorder,viewdetails;

        public ViewHolder(View itemView) {

            super(itemView);

            consumerno = (TextView) itemView.findViewById(R.id.consumerno) ;
            consumername = (TextView) itemView.findViewById(R.id.consumername) ;
            cashmemono = (TextView) itemView.findViewById(R.id.cashmemono) ;
            cashmemodate = (TextView) itemView.findViewById(R.id.cashmemodate) ;
            orderno = (TextView) itemView.findViewById(R.id.orderno) ;
            orderdate = (TextView) itemView.findViewById(R.id.orderdate) ;
            remark = (TextView) itemView.findViewById(R.id.remark) ;
            headerimage = (ImageView) itemView.findViewById(R.id.header_cover_image1) ;
            cancalorder = (Button) itemView.findViewById(R.id.cancalorder) ;
            viewdetails = (Button) itemView.findViewById(R.id.viewdetail) ;


        }

    }
}
