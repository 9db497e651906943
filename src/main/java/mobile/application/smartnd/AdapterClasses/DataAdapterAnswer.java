/*
 * Lists order items held as Answers objects, showing each one's product name, quantity and grand
 * total, and lets the user delete an item after confirming in a dialog. Deleting removes the
 * record from the local database through RegisterDataSource by the item's unique identifier. It
 * then removes the item from the list, notifies the RecyclerView and starts CheckList. The item
 * list and the context used for dialogs are static, so they are shared by every instance: a new
 * adapter replaces the list every existing one reads, and the context is the parent last passed to
 * onCreateViewHolder.
 */
package mobile.application.smartnd.AdapterClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;
import java.util.List;

import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.CheckList;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

public class DataAdapterAnswer extends RecyclerView.Adapter<DataAdapterAnswer.DataObjectHolder> {
    static String responseflag, String_Color, DisplayType;
    static String String_Questioncode;
    static int selectedanscodecheckbox, selectedquestioncodecheckbox, i1;
    static CheckBox ch;
    static RatingBar ratingBar;
    /**
     * Set from the parent's context in onCreateViewHolder and then used by the delete dialog, the
     * database helper and the activity launch.
     */
    private static Context context;
    /**
     * Static and shared across instances; each constructor call overwrites it with the list given.
     */
    static List<Answers> datalist;
    int i;
    ColorGenerator generator = ColorGenerator.MATERIAL;
    int count = 0;
    double j = 0;
    private ArrayList<String> countries;
    Context act;
    private RadioButton rbn;
    RadioGroup rgp;


    /**
     * Stores the caller's list into the static field, not a copy, so removals made here also
     * change the caller's list.
     */
    public DataAdapterAnswer(Context act, ArrayList<Answers> datalist) {
        super();
        DataAdapterAnswer.datalist = datalist;
        this.act = act;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {


        holder.productname.setText(datalist.get(position).getProductname());
        holder.quantity.setText(datalist.get(position).getQuantity());
        holder.grandtotal.setText(datalist.get(position).getGrandtotal());


        String firstChar = String.valueOf(datalist.get(position).getProductname().charAt(0));
        TextDrawable drawable = TextDrawable.builder().buildRound(firstChar, generator.getRandomColor());
        holder.headerimage.setImageDrawable(drawable);

//product price
        for (i = 0; i < datalist.size(); i++) {


            // Double.parseDouble throws NumberFormatException for a grand total that is not a
            // number and NullPointerException for null, which aborts binding this row.
            j += Double.parseDouble(datalist.get(position).getGrandtotal());
        }
        // The listener captures position at bind time, and that captured value is the index used
        // for the dialog title, the database delete and the list removal.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Set the action buttons
                builder.setTitle("Product name: " + datalist.get(position).getProductname() );
                builder.setMessage("Are you sure to delete the product?");
                // Cancelable, so back or a tap outside dismisses the dialog without deleting
                // anything.
                builder.setCancelable(true);
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                Answers item = datalist.get(position);
                                // The database record is deleted first, keyed by the item's unique
                                // identifier, and only then the list entry. open must come before
                                // deleteOrder, and close releases the connection afterwards.
                                RegisterDataSource db3 = new RegisterDataSource(context);
                                db3.open();
                                db3.deleteOrder(datalist.get(position).getUniqueidentify());
                                db3.close();

                                // notifyItemRemoved animates the row away, and
                                // notifyItemRangeChanged rebinds the rows after it. Example:
                                // removing index 1 from four items leaves three, so the rebind
                                // starts at 1 with count 3 - 1 = 2.
                                datalist.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position, datalist.size() - position);

                                // CheckList is started once the delete finishes, with
                                // FLAG_ACTIVITY_NEW_TASK so the launch also works from a
                                // non-Activity context.
                                Intent i4 = new Intent(context, CheckList.class);
                                i4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i4);
                            }
                        })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // "No" only closes the dialog; the database and the list
                                        // stay unchanged.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Captured before any bind runs, so the static context is set by the time a row's delete
        // button can be tapped.
        context = parent.getContext();
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_three, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view, context);

        return dataObjectHolder;
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so every instance reports the size of the most recently supplied
        // list.
        return datalist.size();
    }


    /**
     * Static nested holder, so it keeps no reference to the adapter; it looks up the row's three
     * text views and two images once at creation.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        ArrayList<Answers> serversenddatalist;
        private TextView productname;
        private TextView quantity;
        private TextView grandtotal;
        private TextView amount;

         ImageView remove;
         ImageView headerimage;

       @SuppressLint("ResourceAsColor")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public DataObjectHolder(View itemView, final Context context) {
            super(itemView);
            productname = (TextView) itemView.findViewById(R.id.prodname);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            grandtotal = (TextView) itemView.findViewById(R.id.grandtotal);
            remove = (ImageView) itemView.findViewById(R.id.remove);
            headerimage = (ImageView) itemView.findViewById(R.id.header_cover_image);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void NewMethod(final String idcodeOnline) {
        }


    }
}
