/*
 * Lists consumer records, and when a row is tapped, saves that consumer's details into the
 * "projectdetails" shared preferences and opens the next screen. Binding fills five text fields
 * from a ConsumerNamePojo and attaches a click listener to the row's LinearLayout. The click
 * handler first commits the consumer fields under SP-prefixed keys. It then reads SPToolbarTitle
 * from the same file and uses it to choose between the empty-collection screen, the consumer-wise
 * sales report and the order screen. The intents carry no extras, so those saved keys are how the
 * chosen consumer is passed on.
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
import mobile.application.smartnd.activity.EmptyCollectionProcess.EmptyCollectionActivity;
import mobile.application.smartnd.activity.Orders1;
import mobile.application.smartnd.activity.Pojo.ConsumerNamePojo;
import mobile.application.smartnd.activity.SalesReports.ConsumerwisesalesReports;

public class ConsumernameAdapter extends RecyclerView.Adapter<ConsumernameAdapter.ViewHolder> {

    List<ConsumerNamePojo> getDataAdapter;
    /**
     * String_ToolbarTitle is an instance field overwritten on every row click; it holds no per-row
     * state.
     */
    Context context;String String_ToolbarTitle;

    public ConsumernameAdapter(List<ConsumerNamePojo> getDataAdapter, Context context){
        super();
        this.getDataAdapter=getDataAdapter;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_consumernameverify, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        // Final so the row's click listener saves this record's fields, the one bound to this
        // position at bind time.
        final ConsumerNamePojo getDataAdapter1 =  getDataAdapter.get(position);

        Viewholder.consumername.setText(getDataAdapter1.getCustname());
        Viewholder.consumeraddress.setText(getDataAdapter1.getCustadd1());
        Viewholder.contactpersonname.setText(getDataAdapter1.getContperson());
        Viewholder.mobilenumber.setText(getDataAdapter1.getCustmobile());
        Viewholder.emailaddress.setText(getDataAdapter1.getCustemail());

        // The row's LinearLayout is the tap target that selects this consumer.
        Viewholder.linconsumernameverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keys written here go into the same "projectdetails" file that is read back
                // below; MODE_PRIVATE limits the file to this app.
                SharedPreferences sp = context.getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SPcompanyid", getDataAdapter1.getCompanyid());
                editor.putString("SPconsumerno", getDataAdapter1.getConsno());
                editor.putString("SPcustcode", getDataAdapter1.getCustcode());
                editor.putString("SPareacode", getDataAdapter1.getAreacode());

                editor.putString("SPcustname", getDataAdapter1.getCustname());
                editor.putString("SPaddress", getDataAdapter1.getCustadd1());

                editor.putString("SPcustmobileno", getDataAdapter1.getCustmobile());
                editor.putString("SPemailadd", getDataAdapter1.getCustemail());
                editor.putString("SPisactive", getDataAdapter1.getIsactive());

                editor.putString("SPcrdate", getDataAdapter1.getCrdate());
                editor.putString("SPupdatedate", getDataAdapter1.getUpdatedate());
                editor.putString("SPcreatedby", getDataAdapter1.getCreatedby());
                editor.putString("SPupdatedby", getDataAdapter1.getUpdatedby());
                editor.putString("SPconsstatecode", getDataAdapter1.getConsstatecode());
                editor.putString("SPCustgstnno", getDataAdapter1.getCustgstnno());
                editor.putString("SPDboyMobileNumber", getDataAdapter1.getDboyMobileno());
                editor.putString("SPDiscountType", getDataAdapter1.getDiscounttype());
                editor.putString("SPDiscountPercentage", getDataAdapter1.getDiscountpercentage());
                // commit writes synchronously and returns only after storing, so the selection is
                // saved before the branch below starts the next screen.
                editor.commit();

                // The toolbar title decides which screen opens next
                SharedPreferences sp1 = context.getSharedPreferences("projectdetails", Context.MODE_PRIVATE);
                // When the key is absent the default is a single space, which matches neither
                // title checked below, so the tap falls through to Orders1.
                String_ToolbarTitle = sp1.getString("SPToolbarTitle", " ");

                // The comparison ignores case, so "empty collection" also matches. Any title other
                // than the two checked, including an empty one, reaches the final else.
                if(String_ToolbarTitle.equalsIgnoreCase("Empty Collection")){

                    Intent i = new Intent(context, EmptyCollectionActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);


                }else if(String_ToolbarTitle.equalsIgnoreCase("Outstanding ledger reports")){
                    Intent i = new Intent(context, ConsumerwisesalesReports.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }else{
                    // Orders1 is the default destination for every other toolbar title. Like the
                    // other branches, it uses FLAG_ACTIVITY_NEW_TASK so that a non-Activity
                    // context can start it.
                    Intent i = new Intent(context, Orders1.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list given to the constructor.
        return getDataAdapter.size();
    }

    /**
     * Looks up the five text fields and the clickable row container once per inflated row, so
     * rebinding reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView consumername,consumeraddress,contactpersonname,mobilenumber,emailaddress;
        LinearLayout linconsumernameverify;

        public ViewHolder(View itemView) {

            super(itemView);

            consumername = (TextView) itemView.findViewById(R.id.txtconsumername) ;
            consumeraddress = (TextView) itemView.findViewById(R.id.txtconsumeraddress) ;
            contactpersonname = (TextView) itemView.findViewById(R.id.txtcontactpersonname) ;
            mobilenumber = (TextView) itemView.findViewById(R.id.txtmobilenumber) ;
            emailaddress = (TextView) itemView.findViewById(R.id.txtemailaddress) ;
            linconsumernameverify = (LinearLayout) itemView.findViewById(R.id.linconsumername) ;


        }

    }
}
