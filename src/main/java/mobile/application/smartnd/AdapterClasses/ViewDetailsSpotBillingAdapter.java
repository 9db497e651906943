/*
 * Shows the product lines of a spot billing order, one row per item. Each row has the rate,
 * quantity, discount, the three GST amounts, grand total, opening and closing balances and their
 * dates. Each value is set from its getter as text without change, and no row has a click
 * listener. A bind fills the text fields and draws a round badge from the first letter of the
 * product name. The caller's list is read directly, for both getItemCount and the record at each
 * position.
 */
package mobile.application.smartnd.AdapterClasses;

import android.content.Context;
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
import mobile.application.smartnd.activity.Pojo.ViewDetailsSpotBillingPojo;

public class ViewDetailsSpotBillingAdapter extends RecyclerView.Adapter<ViewDetailsSpotBillingAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference without copying it, so changes made to it affect the
     * rows shown.
     */
    List<ViewDetailsSpotBillingPojo> getDataAdapter;

    Context context;

    /**
     * A random Material color is chosen on each bind, so a recycled row can get a different badge
     * color.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public ViewDetailsSpotBillingAdapter(List<ViewDetailsSpotBillingPojo> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without attaching it to parent, because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_viewdetails_spotbilling, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        ViewDetailsSpotBillingPojo getDataAdapter1 =  getDataAdapter.get(position);


        Viewholder.productname.setText(getDataAdapter1.getRProductName());
        Viewholder.rate.setText(getDataAdapter1.getRProdrate());
        Viewholder.quantity.setText(getDataAdapter1.getRQuantity());
        Viewholder.discount.setText(getDataAdapter1.getRDiscountamount());
        Viewholder.cgst.setText(getDataAdapter1.getRCgst());
        Viewholder.sgst.setText(getDataAdapter1.getRSgst());
        Viewholder.igst.setText(getDataAdapter1.getRIgst());
        Viewholder.grandtotal.setText(getDataAdapter1.getRGrandTotal());
        // The balances and dates are shown exactly as the record's getters return them. A null
        // from any getter makes setText show an empty field.
        Viewholder.openingbalance.setText(getDataAdapter1.getOpeningBalance());
        Viewholder.closingbalance.setText(getDataAdapter1.getClosingBalance());
        Viewholder.openingdate.setText(getDataAdapter1.getOpeningDate());
        // closingdate is filled from getColsingDate, spelled as in ViewDetailsSpotBillingPojo.
        Viewholder.closingdate.setText(getDataAdapter1.getColsingDate());

        // For example, "abc" gives the badge letter "a". An empty product name throws
        // StringIndexOutOfBoundsException here, and a null name throws NullPointerException.
        String name = String.valueOf(getDataAdapter1.getRProductName().charAt(0));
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
     * Caches the row's widgets so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView productname;
        public TextView rate;
        public TextView quantity;
        public TextView discount;
        public TextView cgst;
        public TextView sgst;
        public TextView igst;
        public TextView grandtotal;
        public TextView openingbalance;
        public TextView closingbalance;
        public TextView openingdate;
        public TextView closingdate;
        ImageView headerimage;
        Button cancalorder, viewdetails;

        public ViewHolder(View itemView1) {

            super(itemView1);

            // Every ID must exist in recyclerview_viewdetails_spotbilling. If one is missing, its
            // field stays null and the matching setText in onBindViewHolder throws.
            productname = (TextView) itemView1.findViewById(R.id.rproductname);
            rate = (TextView) itemView1.findViewById(R.id.rrate);
            quantity = (TextView) itemView1.findViewById(R.id.rquantity);
            discount = (TextView) itemView1.findViewById(R.id.rdiscount);
            cgst = (TextView) itemView1.findViewById(R.id.rcgst);
            sgst = (TextView) itemView1.findViewById(R.id.rsgst);
            igst = (TextView) itemView1.findViewById(R.id.rigst);
            grandtotal = (TextView) itemView1.findViewById(R.id.rgrandtotal);
            openingbalance = (TextView) itemView1.findViewById(R.id.ropeningbalance);
            closingbalance = (TextView) itemView1.findViewById(R.id.rclosingbalance);
            openingdate = (TextView) itemView1.findViewById(R.id.ropeningdate);
            closingdate = (TextView) itemView1.findViewById(R.id.rclosingdate);
            headerimage = (ImageView) itemView1.findViewById(R.id.header_cover_image2);


        }
    }
}
