/*
 * Shows the answers stored in the local database as a vertical list and starts the Summery screen
 * when the summary button is pressed.
 */
package mobile.application.smartnd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import mobile.application.smartnd.AdapterClasses.DataAdapterAnswer;
import mobile.application.smartnd.R;
import mobile.application.smartnd.activity.Pojo.Answers;
import mobile.application.smartnd.newdatabse.RegisterDataSource;

/** The order lines kept by Orders1; a line can be deleted, Next goes on to the summary. */
public class CheckList extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_checklist);
        // Without a layout manager the RecyclerView would lay out no rows at all.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RegisterDataSource registerDataSource = new RegisterDataSource(this);
        // open() comes before getAllAnswers so that the read goes through an opened source. The
        // cast requires that method to hand back an ArrayList, or a ClassCastException is thrown
        // here.
        registerDataSource.open();
        recyclerView.setAdapter(new DataAdapterAnswer(this, (ArrayList<Answers>) registerDataSource.getAllAnswers()));

        findViewById(R.id.btn_summery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckList is not finished, so Back from Summery returns to this list.
                startActivity(new Intent(CheckList.this, Summery.class));
            }
        });
    }
}
