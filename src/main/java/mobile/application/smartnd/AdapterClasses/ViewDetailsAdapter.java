/*
 * Shows the product lines of one order, one row per item. Each row has the rate, quantity,
 * discount, CGST, SGST and IGST amounts, grand total, empty and defective cylinder returns, and
 * payment mode. Each value is taken from its getter and set as text without change, so formatting
 * is whatever the record holds. Rows have no click listeners; each bind only fills text and draws
 * a round badge from the first letter of the product name. The caller's list is read directly,
 * both for the row count and for the record at each position.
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
import mobile.application.smartnd.activity.Pojo.ViewDetailsPojo;

public class ViewDetailsAdapter extends RecyclerView.Adapter<ViewDetailsAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference without copying it. Items added to or removed from it
     * change getItemCount and the records that are bound.
     */
    List<ViewDetailsPojo> getDataAdapter;

    Context context;

    /**
     * A random Material color is picked on each bind, so a row's badge color can change when the
     * row is rebound.
     */
    ColorGenerator generator = ColorGenerator.MATERIAL;

    public ViewDetailsAdapter(List<ViewDetailsPojo> getDataAdapter, Context context){

        super();

        this.getDataAdapter = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_viewdetails, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        ViewDetailsPojo getDataAdapter1 =  getDataAdapter.get(position);


        // The getter results are set as text without change. Amounts and counts therefore appear
        // exactly as they are stored in the record.
        Viewholder.productname.setText(getDataAdapter1.getRProductName());
        Viewholder.rate.setText(getDataAdapter1.getRProdrate());
        Viewholder.quantity.setText(getDataAdapter1.getRQuantity());
        Viewholder.discount.setText(getDataAdapter1.getRDiscountamount());
        Viewholder.cgst.setText(getDataAdapter1.getRCgst());
        Viewholder.sgst.setText(getDataAdapter1.getRSgst());
        Viewholder.igst.setText(getDataAdapter1.getRIgst());
        Viewholder.grandtotal.setText(getDataAdapter1.getRGrandTotal());
        Viewholder.emptyreturn.setText(getDataAdapter1.getREmptycylinder());
        Viewholder.defectivereturn.setText(getDataAdapter1.getRDefectiveCylinder());
        // The try block covers only the payment mode. If getRPayMode returns null,
        // equalsIgnoreCase throws, the exception is printed, and the view keeps any text it
        // already had.
        try {
            // A payment mode equal to the text "null", in any letter case, is shown as "-"; any
            // other value is shown as it is.
            if (getDataAdapter1.getRPayMode().equalsIgnoreCase("null")) {
                Viewholder.rpaymentmode.setText("-");
            } else {
                Viewholder.rpaymentmode.setText(getDataAdapter1.getRPayMode());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Takes the first character of the product name, for example "abc" gives "a". An empty
        // name throws StringIndexOutOfBoundsException, and a null name throws
        // NullPointerException; neither is caught here.
        String name = String.valueOf(getDataAdapter1.getRProductName().charAt(0));
        int color1 = generator.getRandomColor();

        // buildRound draws the letter centered in a circle filled with color1.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(name, color1);
        Viewholder.headerimage.setImageDrawable(drawable);
    }

    @Override
    public int getItemCount() {

        return getDataAdapter.size();
    }

    /**
     * Caches the row's widgets so findViewById runs once per inflated row.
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
        public TextView emptyreturn;
        public TextView defectivereturn;
        public TextView rpaymentmode;
        ImageView headerimage;
        Button cancalorder, viewdetails;

        public ViewHolder(View itemView1) {

            super(itemView1);

            // The IDs must exist in recyclerview_viewdetails; a missing one leaves its field null,
            // and the matching setText in onBindViewHolder throws.
            productname = (TextView) itemView1.findViewById(R.id.rproductname);
            rate = (TextView) itemView1.findViewById(R.id.rrate);
            quantity = (TextView) itemView1.findViewById(R.id.rquantity);
            discount = (TextView) itemView1.findViewById(R.id.rdiscount);
            cgst = (TextView) itemView1.findViewById(R.id.rcgst);
            sgst = (TextView) itemView1.findViewById(R.id.rsgst);
            igst = (TextView) itemView1.findViewById(R.id.rigst);
            grandtotal = (TextView) itemView1.findViewById(R.id.rgrandtotal);
            emptyreturn = (TextView) itemView1.findViewById(R.id.remptyreturn);
            defectivereturn = (TextView) itemView1.findViewById(R.id.rdefectivereturn);
            rpaymentmode = (TextView) itemView1.findViewById(R.id.rpaymentmode);
            headerimage = (ImageView) itemView1.findViewById(R.id.header_cover_image2);


        }
    }
}
