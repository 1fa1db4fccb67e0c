/*
 * Computes and shows a body mass index from typed height and weight in either metric or US units.
 * The chosen unit lives in unitSystem. setUnit changes it, and also clears both inputs and
 * restyles the two unit labels and the unit hints. The calculate button trims both inputs and
 * passes them to calculateBmi, which hands the number to showBmi; showBmi reveals the result views
 * and closes the soft keyboard. Every view lookup goes through requireView, so these paths must
 * only run while the fragment's view exists.
 */
package com.cybelio.better.app.ui.bmi

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cybelio.better.app.FontLoader
import com.cybelio.better.app.NavigationFragment
import com.cybelio.better.app.PreferencesAttr
import com.cybelio.better.app.R
import com.cybelio.better.app.R.id as Id

class BmiFragment : NavigationFragment() {

    /**
     * One of the constants PreferencesAttr.UNIT_*
     */
    private var unitSystem = PreferencesAttr.UNIT_METRIC

    /**
     * Does nothing when the unit is already selected, so tapping the active label keeps the typed
     * values. Otherwise both fields are emptied, because numbers entered in the old unit would
     * give a wrong BMI under the new factor.
     */
    private fun setUnit(unit: Int) {
        if (unit != unitSystem) {
            unitSystem = unit

            requireView().findViewById<EditText>(Id.height_input).setText("")
            requireView().findViewById<EditText>(Id.weight_input).setText("")

            // Any value other than UNIT_METRIC, not only UNIT_US, takes the US branch below.
            if (unitSystem == PreferencesAttr.UNIT_METRIC) {
                requireView().findViewById<TextView>(Id.unit_metric).setTextColor(resources.getColor(R.color.colorPrimary))
                requireView().findViewById<TextView>(Id.unit_metric).setTypeface(
                    FontLoader.getFont(
                        requireContext(),
                        R.font.roboto_bold
                    )
                )

                requireView().findViewById<TextView>(Id.unit_us).setTextColor(Color.parseColor("#d4d4d4"))
                requireView().findViewById<TextView>(Id.unit_us).setTypeface(
                    FontLoader.getFont(
                        requireContext(),
                        R.font.roboto
                    )
                )

                requireView().findViewById<TextView>(Id.height_help).text = "(cm)"
                requireView().findViewById<TextView>(Id.weight_help).text = "(kg)"

            } else {
                requireView().findViewById<TextView>(Id.unit_us).setTextColor(resources.getColor(R.color.colorPrimary))
                requireView().findViewById<TextView>(Id.unit_us).setTypeface(FontLoader.getFont(requireContext(), R.font.roboto_bold))

                requireView().findViewById<TextView>(Id.unit_metric).setTextColor(Color.parseColor("#d4d4d4"))
                requireView().findViewById<TextView>(Id.unit_metric).setTypeface(
                    FontLoader.getFont(
                        requireContext(),
                        R.font.roboto
                    )
                )

                requireView().findViewById<TextView>(Id.height_help).text = "(inches)"
                requireView().findViewById<TextView>(Id.weight_help).text = "(pounds)"

            }

        }
    }

    /**
     * Metric divides weight in kg times 10000 by height in cm squared, which turns cm² into m²; US
     * uses the factor 703 for pounds and inches. For example, 70 kg at 175 cm gives 700000/30625 ≈
     * 22.857, shown as 22.9, and 150 pounds at 65 inches gives 105450/4225 ≈ 24.96, shown as 25.0.
     * Only a zero height is rejected; a negative height is squared and still yields a value.
     */
    private fun calculateBmi(height: String, weight: String) {
        // Calculate BMI
        val bmiValue: Float =
            if (weight.toFloatOrNull() != null && (height.toFloatOrNull() ?: 0.0f) != 0.0f) {
                (weight.toFloat() * (if (unitSystem == PreferencesAttr.UNIT_METRIC) 10000.0f else 703.0f) / (height.toFloat() * height.toFloat()))
            } else {
                // If either field is empty or not a number, or the height is zero, 0.0 is shown
                // instead of a BMI.
                0.0f
            }
        showBmi(bmiValue)
    }

    private fun showBmi(bmi: Float) {
        // String.format uses the default locale, so the decimal separator may be a comma.
        requireView().findViewById<TextView>(Id.bmi_value).text = String.format("%.1f", bmi)
        requireView().findViewById<TextView>(Id.bmi_value).visibility = View.VISIBLE
        requireView().findViewById<TextView>(Id.bmi_help).visibility = View.VISIBLE

        // Hide soft keyboard
        val imm: InputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is closed through the focused view's window token; with no focused view it
        // is left open.
        val view: View? = activity?.currentFocus
        view?.let {
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(resources.getColor(android.R.color.white))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bmi_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up buttons
        requireView().findViewById<TextView>(Id.btn_calc).setOnClickListener {
            // Trimming keeps surrounding spaces from making toFloatOrNull fail, which would show
            // 0.0.
            val height = requireView().findViewById<EditText>(Id.height_input).text.toString().trim()
            val weight = requireView().findViewById<EditText>(Id.weight_input).text.toString().trim()
            calculateBmi(height, weight)
        }

        // Initialize unit selection
        requireView().findViewById<TextView>(Id.unit_metric).setOnClickListener {
            setUnit(PreferencesAttr.UNIT_METRIC)
        }

        requireView().findViewById<TextView>(Id.unit_us).setOnClickListener {
            setUnit(PreferencesAttr.UNIT_US)
        }

        requireView().findViewById<ImageView>(Id.btn_back).setOnClickListener {
            activity?.onBackPressed() // Memicu komportemen back default
        }
    }
}
