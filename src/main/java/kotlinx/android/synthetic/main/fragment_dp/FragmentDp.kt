// The two views of layout fragment_dp that DPFragment reads through Kotlin Android Extensions'
// synthetic import; that compiler plugin does not run here, so they are written as plain lookups.
package kotlinx.android.synthetic.main.fragment_dp

import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.test.R

val Fragment.recyclerview_dp: RecyclerView?
    get() = view?.findViewById(R.id.recyclerview_dp)

val Fragment.progressbar: ProgressBar
    get() = requireView().findViewById(R.id.progressbar)
