/*
 * Lists complaint transactions in the service_complaint_transaction_view row, showing each one's
 * narration and new serial number. Each holder wires its delete button once, when the holder is
 * created. A click looks up the transaction at the holder's current adapter position and passes
 * its product code and new serial number to the TransactionDeleteListener set through setListener.
 * The adapter never removes the row itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.ComplainTransactionModel;

import java.util.List;

public class ComplaintAdapter4 extends RecyclerView.Adapter<ComplaintAdapter4.ComplaintViewHolder> {
    public TransactionDeleteListener listener;
    public List<ComplainTransactionModel> transactions;


    public interface TransactionDeleteListener {
        void deleteTransaction(String productCode, String newSrNo);
    }

    public class ComplaintViewHolder extends RecyclerView.ViewHolder {
        public ImageButton deleteButton;
        public TextView narrationView;
        public TextView srNoView;

        /**
         * The position is read at click time rather than bind time, so the lookup follows the row
         * after inserts or removals. setListener must have been called first, or the call throws
         * NullPointerException.
         */
        private void onDeleteClicked(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ComplainTransactionModel complainTransactionModel = transactions.get(position);
            ComplaintAdapter4.this.listener.deleteTransaction(complainTransactionModel.getProductCode(), complainTransactionModel.getNewSrNo());
        }

        public ComplaintViewHolder(View view) {
            super(view);
            this.narrationView = (TextView) view.findViewById( R.id.textview_narration);
            this.srNoView = (TextView) view.findViewById( R.id.textview_sr_no);
            this.deleteButton = (ImageButton) view.findViewById( R.id.button_delete_transaction);
            // Set once per holder in the constructor, so recycled holders keep it and binding
            // never has to reattach it.
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComplaintViewHolder.this.onDeleteClicked(view);
                }
            });
        }

        public void bind( int i) {
            ComplainTransactionModel complainTransactionModel = transactions.get(i);
            // A null entry skips both setText calls, so the views keep the text from the row this
            // holder showed before.
            if (complainTransactionModel != null) {
                this.narrationView.setText(complainTransactionModel.getNarration());
                this.srNoView.setText(complainTransactionModel.getNewSrNo());
            }
        }
    }

    public ComplaintAdapter4(List<ComplainTransactionModel> list) {
        this.transactions = list;
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ComplaintViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.service_complaint_transaction_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder complaintViewHolder,  int i) {
        complaintViewHolder.bind(i);
    }

    public void setListener(TransactionDeleteListener transactionDeleteListener) {
        this.listener = transactionDeleteListener;
    }

    @Override
    public int getItemCount() {
        List<ComplainTransactionModel> list = this.transactions;
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }
}
