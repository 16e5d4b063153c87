/*
 * Builds the settings list from XML and wires three entries: two links that open store pages and a
 * two-way toggle for the temperature unit. Before super.onCreate inflates the preferences, fixed
 * values are written for the two link keys. Each link first tries a market: URI for the store app
 * and, if no activity can handle it, opens an https page instead. The toggle reads
 * mainRepository.tempUnit when its row is bound and writes the unit back on each change.
 */
package com.meltavia.weather.ui.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.meltavia.weather.R
import com.meltavia.weather.data.MainRepository
import com.meltavia.weather.util.TempUnit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(PreferenceFragmentCompat::class)
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Hilt injects this before onCreate, so it is set before any toggle callback reads it.
     */
    @Inject lateinit var mainRepository: MainRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate, which calls onCreatePreferences and inflates the
        // preferences that read these keys.
        setDefaultSettings()
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.root_preferences, rootKey)

        // The !! throws if root_preferences has no entry with this key.
        val feedbackPref: Preference = findPreference("leave_feedback")!!
        feedbackPref.setOnPreferenceClickListener {
            val packageName = requireContext().packageName
            // The market: URI needs an app that handles it; when none exists, startActivity throws
            // ActivityNotFoundException and the catch opens the web page.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
            // Returning true marks the click as handled.
            true
        }
        val otherProjectsPref: Preference = findPreference("other_projects")!!
        otherProjectsPref.setOnPreferenceClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Example+Publisher")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")
                    )
                )
            }
            true
        }

        // The type comes from the declared variable, so the XML entry must be a TogglePreference
        // or the cast fails.
        val tempUnitPref: TogglePreference = findPreference("temp_unit")!!
        // This is set while the preferences are created, before the row is bound, because
        // onBindViewHolder calls onInitialized through !!.
        tempUnitPref.togglePreferenceInterface = object : TogglePreference.TogglePreferenceInterface {
            override fun onInitialized() {
                // Left means US units. For example, TempUnit.F makes isDefaultLeft true and the
                // left button is checked, while TempUnit.C passes false.
                val isDefaultLeft = mainRepository.tempUnit == TempUnit.F
                val description = getString(R.string.unit)
                val leftText = getString(R.string.US)
                val rightText = getString(R.string.Metric)
                tempUnitPref.init(isDefaultLeft, description, leftText, rightText)
            }

            override fun onLeftClicked() {
                mainRepository.tempUnit = TempUnit.F
            }

            override fun onRightClicked() {
                mainRepository.tempUnit = TempUnit.C
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the background is rebuilt each time the fragment becomes
        // visible.
        val colorDrawable = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.gray))
        requireView().background = colorDrawable
        // An alpha of 200 out of 255 makes the gray about 78% opaque.
        requireView().background.alpha = 200
    }

    private fun setDefaultSettings() {
        // On every create, both link keys are overwritten with false. apply() writes to disk
        // asynchronously, but the in-memory values change at once.
        with (PreferenceManager.getDefaultSharedPreferences(context).edit()) {
            putBoolean("leave_feedback", false)
            putBoolean("other_projects", false)
            apply()
        }
    }
}
