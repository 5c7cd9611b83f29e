/*
 * Runs a Bluetooth vending-machine purchase inside a fragment. Once the view exists and the token
 * handler is unlocked, it wires the shared BluetoothHelper to itself and calls
 * ensureBluetoothReady. That method checks hardware, manifest permissions, adapter state and
 * location in turn, and only then scans. Discovered machines either fill the adapter's list or,
 * when ssidFilter is set, the one whose SSID matches is connected directly. After connecting,
 * products appear in a grid; picking one leads to requestPayment and then didDropProduct, both
 * forwarded to the host callback. The connecting flag links selection to scan completion so the
 * progress bar stays up during a connection.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.BlueBuyDismissClickListener;
import app.privatra.ui.payment.BlueBuyHideClickListener;
import app.privatra.ui.payment.BluetoothHelper;
import app.privatra.ui.payment.BluetoothSettingsClickListener;
import app.privatra.ui.payment.LocationSettingsClickListener;
import app.privatra.ui.payment.PermissionRequester;
import app.privatra.ui.payment.PermissionResultListener;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.privatra.sdk.bluetooth.BCBluetoothManager;
import at.privatra.sdk.bluetooth.BCVendingMachine;
import at.privatra.sdk.bluetooth.BCVendingMachineProduct;
import at.privatra.sdk.ui.business.entities.BCUIErrorType;

import java.util.List;

public class BCFragmentBlueBuy extends BCPermissionFragment implements BCBluetoothManager.BCBluetoothManagerCallback,
		BlueBuyRecyclerAdapter.BlueBuyAdapterSelectionListener, BCVendingMachine.BCVendingMachineConnectionCallback,
		BCVendingMachine.BCVendingMachineProductCallback {

	public static final String BLUCODE_UI_SDK_FRAGMENT_BLUEBUY_TAG = "bcfragmentbluebutag";

	/**
	 * Passed unchanged to BCVendingMachine.connect when a machine is selected.
	 */
	public String machineId;

	/**
	 * Host hooks the fragment reports to; many methods below dereference callback with no null
	 * check, so it must be set before the view is created.
	 */
	public interface BCFragmentBlueBuyCallback {
		void setPaymentCanceledInfo(int amount, String merchant);

		void showPaymentSuccess(String message, int amount, String currency, String merchant, boolean withNavigation);

		void showPaymentError(BCUIErrorType errorType, String message, String info, String errorText,
				boolean hasBackButton);

		void showPaymentInfo(String title, String message, boolean withBackNavigation);

		void setVendingMachine(BCVendingMachine machine);

		void showPayment(int amount, int[] token, String currency, String merchant);

		void setPaymentDone();

		void hideBlueBuyFragment();

		void deactivateMenuButtons();
	}

	public RecyclerView recyclerView;
	public BlueBuyRecyclerAdapter adapter;
	public ProgressBar progressBar;
	public TextView headerText;
	public BCFragmentBlueBuyCallback callback;
	public BluetoothHelper bluetoothHelper;
	public String ssidFilter;
	/**
	 * Set to true in onSelectedVendingMachine and never reset here;
	 * didFinishScanForVendingMachines reads it to keep the list empty and the progress visible
	 * during a connection.
	 */
	public boolean connecting = false;

	/**
	 * Fields are assigned directly on the new instance, so this factory is the way to supply the
	 * filter, machine id and callback.
	 */
	public static BCFragmentBlueBuy newInstance(String machineId, String ssidFilter, BCFragmentBlueBuyCallback callback) {
		BCFragmentBlueBuy fragmentBlueBuy = new BCFragmentBlueBuy();
		fragmentBlueBuy.machineId = machineId;
		fragmentBlueBuy.ssidFilter = ssidFilter;
		fragmentBlueBuy.callback = callback;
		return fragmentBlueBuy;
	}

	public BCFragmentBlueBuy() {
		// The adapter only exists from onCreateView on; methods that touch it assume the view has
		// been created.
		adapter = null;
	}

	/**
	 * Checks run in a fixed order, and each failure stops the chain. A missing manifest
	 * declaration throws, while a switched-off adapter or location service shows a settings dialog
	 * instead of scanning.
	 */
	public final void ensureBluetoothReady() {
		if (bluetoothHelper.isHardwareSupported()) {
			if (hasBluetoothPermissions(getContext())) {
				if (bluetoothHelper.isBluetoothEnabled()) {
					if (hasLocationPermission(getContext())) {
						if (bluetoothHelper.isLocationEnabled()) { // all clear, start scanning
							bluetoothHelper.startScan();
							// Passing false keeps the (initially empty) list visible under the
							// spinner so machines can appear while the scan runs.
							showProgress(false);
						} else { // ask user to enable location services
							LocationSettingsClickListener locationClickListener = new LocationSettingsClickListener(
									this);
							BlueBuyDismissClickListener dialogListener = new BlueBuyDismissClickListener(this);
							showAlert(-1, getString(R.string.privatra_sdk_ui_bluebuy_activate_location_services_hdr),
									getString(R.string.privatra_sdk_ui_bluebuy_activate_location_services_msg),
									getString(R.string.privatra_sdk_ui_bluebuy_open_settings), locationClickListener,
									getString(R.string.privatra_sdk_ui_payment_value_header_cancel), dialogListener);
						}
					} else {
						// Undeclared location permission is treated as an app configuration error
						// rather than a user-facing state.
						throw new RuntimeException(
								"Privatra SDK needs LOCATION permission: Declare android.permission.ACCESS_COARSE_LOCATION in app manifest.");
					}
				} else { // ask user to enable bluetooth
					BluetoothSettingsClickListener bluetoothClickListener = new BluetoothSettingsClickListener(this);
					BlueBuyHideClickListener dialogListener = new BlueBuyHideClickListener(this);
					showAlert(-1, getString(R.string.privatra_sdk_ui_bluebuy_activate_bluetooth_hdr),
							getString(R.string.privatra_sdk_ui_bluebuy_activate_bluetooth_msg),
							getString(R.string.privatra_sdk_ui_bluebuy_open_settings), bluetoothClickListener,
							getString(R.string.privatra_sdk_ui_payment_value_header_cancel), dialogListener);
				}
			} else {
				throw new RuntimeException(
						"Privatra SDK needs BLUETOOTH permissions: Declare android.permission.BLUETOOTH and android.permission.BLUETOOTH_ADMIN in app manifest.");
			}
		} else { // show error message
			// Without Bluetooth hardware nothing else can proceed, so the host shows an error with
			// a back button.
			callback.showPaymentError(BCUIErrorType.BLUEBUY_CONNECTION_ISSUE,
					getString(R.string.privatra_sdk_ui_error_not_supported),
					getString(R.string.privatra_sdk_ui_bluebuy_no_bluetooth), "", true);
		}
	}

	// checks that both bluetooth permissions are declared in the app manifest
	private static boolean hasBluetoothPermissions(Context context) {
		// Reads the manifest's requested permissions, not runtime grants; a null array makes the
		// loop throw and the catch returns false.
		try {
			String[] requestedPermissions = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			boolean bluetooth = false;
			for (String permission : requestedPermissions) {
				if (permission.equalsIgnoreCase("android.permission.BLUETOOTH")) {
					bluetooth = true;
				}
			}
			boolean bluetoothAdmin = false;
			for (String permission : requestedPermissions) {
				if (permission.equalsIgnoreCase("android.permission.BLUETOOTH_ADMIN")) {
					bluetoothAdmin = true;
				}
			}
			// Both names must be present; for example, declaring only BLUETOOTH gives true &&
			// false, which is false.
			return bluetooth && bluetoothAdmin;
		} catch (Exception e) {
			return false;
		}
	}

	// checks that the coarse location permission is declared in the app manifest
	private static boolean hasLocationPermission(Context context) {
		try {
			String[] requestedPermissions = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			// Matching ignores case and stops at the first hit.
			for (String permission : requestedPermissions) {
				if (permission.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void didConnect(BCVendingMachine vendingMachine, Exception connectionError) {
		hideProgress();
		// Success is handled only with no error and a live activity; the else-if means nothing is
		// shown at all once the activity is gone.
		if (connectionError == null && isActivityActive()) {
			callback.setVendingMachine(vendingMachine);
			// A non-empty product list switches the single-column machine list to a three-column
			// product grid on the same RecyclerView.
			if (vendingMachine.getProducts() != null && vendingMachine.getProducts().size() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
				recyclerView.setLayoutManager(lm);
				headerText.setText(R.string.privatra_sdk_ui_bluebuy_select_product);
				// The adapter keeps this machine; onSelectedProduct later reads it back to forward
				// the choice.
				adapter.setVendingMachine(vendingMachine);
				vendingMachine.setProductCallback(this);
				adapter.notifyDataSetChanged();
			} else {
				// The product callback is registered in both branches, so requestPayment and
				// didDropProduct reach this fragment even without a product grid.
				vendingMachine.setProductCallback(this);
				callback.showPaymentInfo(getString(R.string.privatra_sdk_ui_bluebuy_select_product),
						String.format(getString(R.string.privatra_sdk_ui_bluebuy_connected_vending_machine),
								vendingMachine.getName()),
						true);
			}
		} else if (isActivityActive()) {
			callback.showPaymentError(BCUIErrorType.BLUEBUY_CONNECTION_ISSUE,
					getString(R.string.privatra_sdk_ui_bluebuy_payment_error), "",
					(connectionError != null ? connectionError.getMessage() : ""), false);
		}
	}

	@Override
	public void didDisconnect(BCVendingMachine vendingMachine, Exception disconnectionError) {
		hideProgress();
		// A disconnect without an error only hides the progress bar.
		if (disconnectionError != null && isActivityActive()) {
			callback.showPaymentError(BCUIErrorType.BLUEBUY_CONNECTION_ISSUE,
					getString(R.string.privatra_sdk_ui_bluebuy_payment_error),
					getString(R.string.privatra_sdk_ui_bluebuy_error_connection_failed),
					disconnectionError.getMessage(), false);
		}
	}

	@Override
	public void didDropProduct(BCVendingMachine vendingMachine, Exception dropError) {
		if (isActivityActive()) {
			// The currency string is always the euro resource; amount and merchant come from the
			// machine.
			if (dropError == null) {
				callback.showPaymentSuccess(getString(R.string.privatra_sdk_ui_bluebuy_payment_success),
						vendingMachine.getAmount(), getString(R.string.privatra_sdk_ui_payment_euro),
						vendingMachine.getMerchant(), false);
			} else {
				callback.showPaymentError(BCUIErrorType.BLUEBUY_CONNECTION_ISSUE, null,
						getString(R.string.privatra_sdk_ui_bluebuy_error_message), dropError.getMessage(), false);
			}
			// Runs after both success and failure, so the host is told the purchase ended either
			// way.
			callback.setPaymentDone();
		}
	}

	@Override
	public void didFindVendingMachine(BCVendingMachine vendingMachine) {
		// check if the vending machine is already in the list
		for (BCVendingMachine machine : adapter.getVendingMachines()) {
			if (vendingMachine.getName().compareTo(machine.getName()) == 0) {
				return;
			}
		}

		if (ssidFilter != null) { // connect directly to the machine matching the SSID filter
			// With a filter, non-matching machines are ignored entirely and never listed.
			if (ssidFilter.equalsIgnoreCase(vendingMachine.getSSID())) {
				onSelectedVendingMachine(vendingMachine);
			}
		} else { // we show the list of machines!
			adapter.getVendingMachines().add(vendingMachine);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void didFinishScanForVendingMachines(List<BCVendingMachine> machineList, Exception scanError) {
		if (ssidFilter == null) { // only when displaying the list
			// The list is rebuilt from the final scan result rather than merged, replacing
			// machines added during discovery.
			adapter.getVendingMachines().clear();

			// During a connection the cleared list stays empty; for example, three machines found
			// while connecting leave zero rows and the spinner on.
			if (machineList != null && !connecting) {
				adapter.getVendingMachines().addAll(machineList);
			}
			adapter.notifyDataSetChanged();

			if (!connecting) {
				hideProgress();
			}
			// Both null and empty results show the "none found" header, even while connecting.
			if (machineList == null || machineList.size() == 0) {
				headerText.setText(R.string.privatra_sdk_ui_bluebuy_error_no_vending_machines_found);
			}
		} else { // while connecting to the filtered machine the progress stays visible
			// In filter mode a finished scan that has not started a connection means the target
			// was not found.
			if (!connecting) {
				hideProgress();
				headerText.setText(R.string.privatra_sdk_ui_bluebuy_error_no_vending_machines_found);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onBluetoothPermissionMissing(String[] permissions) {
		String applicationName = getApplicationName(getContext());

		// A grant re-runs the whole readiness chain from the hardware check; a refusal asks the
		// host to close this fragment.
		PermissionResultListener coarseLocationListener = new PermissionResultListener() {
			@Override
			public void granted() {
				ensureBluetoothReady();
			}

			@Override
			public void notGranted() {
				callback.hideBlueBuyFragment();
			}
		};

		PermissionRequester.getInstance().requestPermissions(this,
				permissions,
				coarseLocationListener,
				getString(R.string.privatra_sdk_ui_permission_request_coarse_location_title),
				getString(R.string.privatra_sdk_ui_permission_request_coarse_location_message),
				getString(R.string.privatra_sdk_ui_permission_activate_location_title),
				String.format(getString(R.string.privatra_sdk_ui_permission_activate_location_message),
						applicationName)
		);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.privatra_sdk_ui_fragment_bluebuy, container, false);

		recyclerView = (RecyclerView) v.findViewById(R.id.fragment_bluebuy_recyclerview);
		recyclerView.setHasFixedSize(true);

		// Starts with one column for the machine list; didConnect swaps in a three-column manager
		// for products.
		GridLayoutManager lm = new GridLayoutManager(getContext(), 1);
		recyclerView.setLayoutManager(lm);

		adapter = new BlueBuyRecyclerAdapter(this);
		recyclerView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The helper is only assigned when the token handler was unlocked in onViewCreated, so it
		// can still be null here.
		if (bluetoothHelper != null) {
			bluetoothHelper.stopScan();
		}
	}

	@Override
	public void onSelectedProduct(BCVendingMachineProduct product) {
		// Passing true hides the product grid while the machine handles the selection.
		showProgress(true);
		adapter.getVendingMachine().didSelectProduct(product);
	}

	@Override
	public void onSelectedVendingMachine(BCVendingMachine vendingMachine) {
		// Set before anything else so a scan completion arriving during the connection keeps the
		// progress bar visible.
		connecting = true;
		showProgress(true);
		// Scanning stops before connecting so no further discovery callbacks arrive for this
		// attempt.
		bluetoothHelper.stopScan();
		headerText.setText(String.format(getString(R.string.privatra_sdk_ui_bluebuy_connect_to_vending_machine),
				vendingMachine.getName()));
		callback.deactivateMenuButtons();
		vendingMachine.setConnectionCallback(this);
		vendingMachine.connect(machineId);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		progressBar = (ProgressBar) view.findViewById(R.id.fragment_bluebuy_progress);
		headerText = (TextView) view.findViewById(R.id.fragment_bluebuy_list_header);

		// Without a filter the user picks from a list; with one, the header already names the SSID
		// being connected to.
		if (ssidFilter == null) {
			headerText.setText(R.string.privatra_sdk_ui_bluebuy_select_vending_machine);
		} else {
			headerText.setText(String.format(getString(R.string.privatra_sdk_ui_bluebuy_connect_to_vending_machine),
					ssidFilter));
		}

		// While the token handler is locked, no scan is started and bluetoothHelper stays null.
		if (BCUtilTokenHandler.getInstance().isUnlocked()) {
			bluetoothHelper = BluetoothHelper.getInstance();
			bluetoothHelper.setContext(getActivity());
			bluetoothHelper.setScanCallback(this);
			ensureBluetoothReady();
		}

	}

	//BCVendingMachineProductCallback
	@Override
	public void requestPayment(BCVendingMachine vendingMachine, Exception dropError) {
		if (isActivityActive()) {
			if (dropError == null) {
				// The cancel info is stored before the payment screen is shown, so the host has
				// amount and merchant if the user backs out.
				callback.setPaymentCanceledInfo(vendingMachine.getAmount(), vendingMachine.getMerchant());
				// No token array is passed here; only amount, euro currency and merchant.
				callback.showPayment(vendingMachine.getAmount(), null, getString(R.string.privatra_sdk_ui_payment_euro),
						vendingMachine.getMerchant());
			} else {
				callback.showPaymentError(BCUIErrorType.BLUEBUY_CONNECTION_ISSUE, null,
						getString(R.string.privatra_sdk_ui_bluebuy_error_message), dropError.getMessage(), false);
				// On failure the purchase ends here, since no product drop will follow.
				callback.setPaymentDone();
			}
		}
	}

	/**
	 * The progress bar is always shown; the flag decides only whether the list is hidden behind
	 * it.
	 */
	public final void showProgress(boolean concealList) {
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(concealList ? View.GONE : View.VISIBLE);
	}

	/**
	 * Always restores the list, undoing either form of showProgress.
	 */
	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}
}
