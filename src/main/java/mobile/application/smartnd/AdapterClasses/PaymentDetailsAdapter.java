/*
 * Lists payment records per consumer, showing the customer id, consumer number, name and mobile
 * number, plus the payable, paid and pending amounts as text. Tapping a row saves that record's
 * pending amount, payable amount and customer id into the "projectdetails" shared preferences,
 * then opens PaymentDetailsForm. The intent carries no extras, so the selected record is passed on
 * only through those three preference keys.
 */
package mobile.application.smartnd.AdapterClasses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.PaymentDetailsForm;
import mobile.application.smartnd.activity.Pojo.PaymentDetailsPojo;

public class PaymentDetailsAdapter extends RecyclerView.Adapter<PaymentDetailsAdapter.ViewHolder> {

    /**
     * Kept by reference as given by the caller; binding and the row count both read it directly.
     */
    List<PaymentDetailsPojo> getDataAdapter;
    Context context;
    public PaymentDetailsAdapter(List<PaymentDetailsPojo> getDataAdapter, Context context){
        super();
        this.getDataAdapter=getDataAdapter;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_paymentdetails, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        // Final so the row's click listener saves the values of this exact record.
        final PaymentDetailsPojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.consumerid.setText(getDataAdapter1.getCustomerid());
        Viewholder.consumernumber.setText(getDataAdapter1.getConsumerno());
        Viewholder.consumername.setText(getDataAdapter1.getConsumername());
        Viewholder.mobilenumber.setText(getDataAdapter1.getMobilenumber());
        // The amounts are shown as the strings held in the record; no formatting or arithmetic is
        // done here.
        Viewholder.payableamount.setText(getDataAdapter1.getPayableamount());
        Viewholder.paidamount.setText(getDataAdapter1.getPaidamount());
        Viewholder.pendingamount.setText(getDataAdapter1.getPendingamount());

        // The row's LinearLayout is the tap target for choosing this payment record.
        Viewholder.linpaymentdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sp = context.getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // Only these three fields are saved, and each tap overwrites the previous
                // selection under the same keys.
                editor.putString("SPpaymentdetailspendingamount", getDataAdapter1.getPendingamount());
                editor.putString("SPpaymentdetailspayableamount", getDataAdapter1.getPayableamount());
                editor.putString("SPpaymentdetailscustomercode", getDataAdapter1.getCustomerid());
                // commit writes synchronously, so the three values are stored before
                // PaymentDetailsForm is started below.
                editor.commit();

                Intent i = new Intent(context, PaymentDetailsForm.class);
                // FLAG_ACTIVITY_NEW_TASK lets the stored context start the form even when it is
                // not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the caller's list.
        return getDataAdapter.size();
    }

    /**
     * Looks up the seven text fields and the clickable row container once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView consumerid,consumernumber,consumername,mobilenumber,payableamount,paidamount,pendingamount;
        LinearLayout linpaymentdetails;

        public ViewHolder(View itemView) {

            super(itemView);

            consumerid = (TextView) itemView.findViewById(R.id.txtconsumerid) ;
            consumernumber = (TextView) itemView.findViewById(R.id.txtconsumernumber) ;
            consumername = (TextView) itemView.findViewById(R.id.txtconsumername) ;
            mobilenumber = (TextView) itemView.findViewById(R.id.txtmobilenumber) ;
            payableamount = (TextView) itemView.findViewById(R.id.txtpayableamount) ;
            paidamount = (TextView) itemView.findViewById(R.id.txtpaidamount) ;
            pendingamount = (TextView) itemView.findViewById(R.id.txtpendingamount) ;
            linpaymentdetails = (LinearLayout) itemView.findViewById(R.id.linpaymentdetails) ;


        }

    }
}
