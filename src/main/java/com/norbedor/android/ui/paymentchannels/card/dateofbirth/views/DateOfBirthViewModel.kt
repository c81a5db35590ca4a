/*
 * Keeps the birthday form as separate state flows for month, day and year, and derives the
 * authorize button's enabled state from them. It sends the formatted birthday through the
 * repository. Observers of result can read charge once result is true, because charge is assigned
 * first.
 */
package com.norbedor.android.ui.paymentchannels.card.dateofbirth.views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norbedor.android.core.api.models.AccessCodeData
import com.norbedor.android.ui.data.transaction.TransactionRepository
import com.norbedor.android.ui.models.Charge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.text.DateFormatSymbols
import java.util.Locale

/**
 * Submits the birthday as YYYY-MM-DD; result turns true once the charge answer is in [charge].
 */
internal class DateOfBirthViewModel(
    private val accessCodeData: AccessCodeData,
    private val transactionRepository: TransactionRepository,
) : ViewModel() {
    /**
     * DateFormatSymbols returns thirteen month names with the last one empty. Filtering leaves
     * twelve, so list index 0 is the first month. Names follow the default locale.
     */
    val monthList: StateFlow<List<String>> =
        MutableStateFlow(DateFormatSymbols.getInstance().months.filter { it.isNotEmpty() })
    private val _selectedMonthIndex = MutableStateFlow(0)
    private val _dayText = MutableStateFlow("")
    private val _yearText = MutableStateFlow("")
    private val _isSubmitting = MutableStateFlow(false)
    private val _result = MutableStateFlow(false)

    val selectedMonthIndex: StateFlow<Int> = _selectedMonthIndex.asStateFlow()
    val dayText: StateFlow<String> = _dayText.asStateFlow()
    val yearText: StateFlow<String> = _yearText.asStateFlow()
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()
    val result: StateFlow<Boolean> = _result.asStateFlow()
    var charge: Result<Charge>? = null
        private set

    /**
     * Eagerly starts collecting when the view model is created, so the value stays current with no
     * subscribers. The month is not checked, so a day of 31 passes for any month, while "0" or
     * "32" fails the range check.
     */
    val isAuthorizationButtonEnabled: StateFlow<Boolean> =
        combine(_dayText, _yearText, _isSubmitting) { day, year, submitting ->
            !submitting && day.toIntOrNull() in 1..31 && year.length == 4
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun setSelectedMonthIndex(index: Int) {
        _selectedMonthIndex.value = index
    }

    fun setDay(day: String) {
        _dayText.value = day.filter(Char::isDigit)
    }

    fun setBirthYear(year: String) {
        // Only digits are kept, so a four-character year is four digits.
        _yearText.value = year.filter(Char::isDigit)
    }

    fun submitData() {
        // Month index 2 and day text "5" give month 03 and day 05. The year text is inserted as
        // typed.
        val birthday = String.format(
            Locale.ROOT, "%s-%02d-%02d", _yearText.value, _selectedMonthIndex.value + 1, _dayText.value.toInt()
        )
        viewModelScope.launch {
            _isSubmitting.value = true
            charge = transactionRepository.authenticateWithBirthday(accessCodeData.accessCode, birthday)
            _result.value = true
            _isSubmitting.value = false
        }
    }
}
