/*
 * Panel for choosing, saving and deleting key-mapping plans for keyboard or gamepad. A PlanAction
 * handed to setRequest supplies the callback that hears each choice, a type that switches modes,
 * and the keys a save sends; the static show methods post such actions on the global event bus.
 * Plan lists arrive through refreshPlans or setPlans, which keep currentPlan, the controller's
 * selection and a grid adapter in step. Saving checks the typed name, then posts a new plan or
 * puts over an existing one; deleting asks for confirmation first.
 */
package app.gaming.menu;

import android.content.Context;
import common.util.ToastUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core2.UpgradeManager;
import app.report.ReporterImpl;
import app.gaming.ball.QuitDialogController;
import app.gaming.keymapping.KeyMappingController;
import app.gaming.keymapping.KeyMappingPostRequest;
import app.gaming.keymapping.KeyMappingPutRequest;
import app.gaming.keymapping.RemoteKeyMappingStore;
import app.gaming.keymapping.SaveFailCallback;
import app.gaming.session.GamingSession;
import app.http.cache.RuntimeEnv;
import app.utils.JsonUtils;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.gaming.R;
import com.netease.android.zennorio.gaming.core.RuntimeRequest;
import com.netease.android.zennorio.gaming.net.KeyMappingItem;
import com.netease.android.zennorio.gaming.net.KeyMappingResponse;
import com.netease.android.zennorio.gaming.view.menu.KeySelectorView;
import com.netease.android.zennorio.network.SimpleHttp;

import enhance.event.DefaultEventBus;
import enhance.event.EventBuses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import androidx.core.view.ViewCompat;

public class PlanSelectorView extends FrameLayout {
	public LinearLayout planListContainer;
	public EditText nameInput;
	public TextView nameHint;
	public RecyclerView planRecycler;
	public TextView deleteButton;
	public FrameLayout appendContainer;
	public boolean selectionChanged = false;
	public PlanAdapter adapter;
	/**
	 * This is the current request; getItemCount and isNameInvalid read its type without a null
	 * check, so it must be set before the adapter is asked for items.
	 */
	public PlanAction listener;
	/**
	 * Plan the panel is showing; it drives delete-button visibility and the name in the delete
	 * prompt.
	 */
	public KeyMappingResponse currentPlan;
	/**
	 * Id a save targets; validateName accepts a name owned by this id and onSaveClick clears it to
	 * force a new plan.
	 */
	public String selectedPlanId;
	/**
	 * Name of the last tapped plan, which onSaveClick compares with the typed name to detect a
	 * changed name.
	 */
	public String selectedName = "";
	/**
	 * May be null, in which case selection syncing and deletion are skipped.
	 */
	public KeyMappingController planActions;

	public PlanSelectorView(Context context) {
		super(context);
	}


	/**
	 * Takes the action that opened the panel: its callback hears the choice, its type sets the
	 * mode and its key list is what a save sends.
	 */
	public final void setRequest(PlanAction action) {
		listener = action;
		selectedName = "";
		if (nameInput != null) {
			nameInput.setText("");
		}
		// Re-evaluated here because an edit request (type 3) hides the delete button whatever plan
		// is shown.
		updateDeleteVisibility();
	}

	/**
	 * Cancel hides the panel and reports onDismiss, while confirm reports onRename.
	 */
	public final void onCancelClick(View p1) {
		hidePanel();
		if (listener != null) {
			listener.callback.onDismiss();
		}
	}

	/**
	 * Only the soft keyboard is dropped; the panel stays open.
	 */
	public void onDismissClick(View p1) {
		hideKeyboard();
	}

	/**
	 * The panel is hidden even when confirm did nothing for lack of a listener or adapter.
	 */
	public void onCloseClick(View p1) {
		onConfirmClick(p1);
		hidePanel();
	}

	/**
	 * Passes the adapter's highlighted id, not selectedPlanId; without both a listener and an
	 * adapter nothing happens and the panel stays open.
	 */
	public void onConfirmClick(View p1) {
		if (listener != null && adapter != null) {
			listener.callback.onRename(adapter.selectedId);
			hidePanel();
		}
	}

	/**
	 * True for the types posted by showNewPlan (1) and showEditPlan (3), false for type 2 from
	 * showPlanWithKeys.
	 */
	public final boolean isNameInvalid() {
		return listener.type == 1 || listener.type == 3;
	}

	/**
	 * With no adapter, or with a highlighted plan of type -1, a toast says the default cannot be
	 * deleted. With no currentPlan the click is ignored silently; otherwise a confirmation dialog
	 * opens.
	 */
	public void onDeleteClick(View p1) {
		PlanAdapter adapter = this.adapter;
		if (adapter != null) {
			KeyMappingResponse.AllKeyMappingResponse plans = adapter.all;
			KeyMappingResponse plan;
			// type -1 marks the default plan, which cannot be deleted
			boolean isDefault = plans != null && (plan = plans.getById(adapter.selectedId)) != null && plan.type == -1;
			if (!isDefault) {
				if (currentPlan == null) {
					return;
				}
				// The prompt names currentPlan; the confirm action deletes through planActions,
				// which refreshPlans and setPlans keep pointed at the same id.
				QuitDialogController.QuitParams params = new QuitDialogController.QuitParams(String.format(Locale.US, "确定要删除键位方案“%s”吗？", currentPlan.name),
						null);
				params.cancelText = "取消";
				params.cancelListener = null;
				params.confirmText = "确定";
				params.sureListener = new View.OnClickListener() {
					@Override
					public void onClick(View p1) {
						if (planActions != null) {
							// refreshPlans receives the resulting list and re-picks a selection,
							// and onSelect("") tells the caller no plan is chosen; neither runs if
							// the dialog is cancelled.
							planActions.deleteSelected(PlanSelectorView.this::refreshPlans);
						}
						if (listener != null) {
							listener.callback.onSelect("");
						}
					}
				};
				params.show();
				return;
			}
		}
		ToastUtils.showToast(getContext().getString(R.string.gaming_plan_selector_delete_default_fail));
	}

	/**
	 * An invalid name stops the save with the hint showing. Otherwise the body is sent, and the
	 * panel hides and onSave fires at once without waiting for the reply; they also fire when no
	 * runtime request exists and nothing is sent.
	 */
	public void onSaveClick(View p1) {
		if (validateName(nameInput.getText().toString())) {
			return;
		}
		// Typing a different name from the tapped plan saves a new plan: tap "A", type "B", and
		// selectedPlanId becomes "", which leads to a POST below.
		if (!TextUtils.isEmpty(selectedName) && !selectedName.equals(nameInput.getText().toString())) {
			selectedPlanId = "";
		}
		GamingSession session = ToastUtils.getGamingSession(getContext());
		if (session.getRuntimeRequest() != null) {
			KeyMappingController controller = session.getSessionStore();
			String selectedPlanIdCopy = selectedPlanId;
			String name = nameInput.getText().toString();
			// The show factories attach keys only to type 2 requests.
			ArrayList<KeyMappingItem> copyKeyList = listener.keyList;
			// savePlan receives setPlans as its callback, which refreshes the grid.
			KeyMappingController.SaveCallback callback = PlanSelectorView.this::setPlans;
			if (controller.runtimeRequest != null) {
				controller.reportChanges(copyKeyList);
				RemoteKeyMappingStore temp = controller.getRemoteStore();
				KeySelectorView.Status status = controller.status;
				RuntimeRequest runtime = controller.runtimeRequest;
				ArrayList<KeyMappingItem> param = KeyMappingResponse.cloneArray(copyKeyList);
				// The target is looked up in the list for the active input type, keyboard or
				// gamepad.
				KeyMappingResponse.AllKeyMappingResponse plans = KeySelectorView.Status.KEYBOARD.equals(status) ? temp.keyboardPlans : temp.gamePadPlans;
				// getByIdOrDefault may return a fallback plan. Only a type 1 plan is updated in
				// place; any other plan found, such as the type -1 default, is saved as a new one.
				KeyMappingResponse existPlan = plans != null ? plans.getByIdOrDefault(selectedPlanIdCopy) : null;
				// an empty id creates a new plan instead of updating the existing one
				String planId = (existPlan == null || existPlan.type == 1) ? selectedPlanIdCopy : "";
				KeyMappingResponse copy = new KeyMappingResponse();
				copy.name = name;
				KeyMappingResponse.KeyMapping map = new KeyMappingResponse.KeyMapping();
				// The existing plan's remote mode and drag-mode flag are carried over so a save
				// does not reset them.
				if (existPlan != null && existPlan.mMapping != null) {
					map.remoteMode = existPlan.mMapping.remoteMode;
					map.pcH5DragModeInCursorLock = existPlan.mMapping.pcH5DragModeInCursorLock;
				}
				copy.mMapping = map;
				// Only the array matching the active status gets the keys, and the other is sent
				// empty; both are empty when param is null.
				copy.mMapping.joyPadArray = (KeySelectorView.Status.GAME_PAD.equals(status) && param != null) ? new ArrayList<>(param) : new ArrayList<>();
				copy.mMapping.keyArray = (KeySelectorView.Status.KEYBOARD.equals(status) && param != null) ? new ArrayList<>(param) : new ArrayList<>();
				copy.mCover = false;
				copy.mConfig = KeySelectorView.Status.KEYBOARD.equals(status) ? "keyboard" : "gamepad";
				// A plan saved as new from an existing one inherits that plan's plan field.
				if (TextUtils.isEmpty(planId) && existPlan != null) {
					copy.plan = existPlan.plan;
				}
				String body = JsonUtils.toJson(copy);
				XLogFileUtil.logDebugObjects(copy.mConfig, copy.mCover);
				SaveFailCallback errCallback = SaveFailCallback.INSTANCE;
				SimpleHttp.ResultCallback2<KeyMappingResponse> resCallback = (KeyMappingResponse response) -> {
					temp.savePlan(copy, planId, status, callback, response);
				};
				SimpleHttp.Request<KeyMappingResponse> task;
				// A POST to the collection creates a plan; a PUT to the plan's own path replaces
				// it. Both use the controller's runtime game code.
				if (TextUtils.isEmpty(planId)) {
					task = new KeyMappingPostRequest(temp, RuntimeEnv.config.apiUrl + String.format("/api/v2/users/@me/games/%s/key_mappings", runtime.gameCode), body, errCallback, resCallback);
				} else {
					task = new KeyMappingPutRequest(temp, RuntimeEnv.config.apiUrl + String.format("/api/v2/users/@me/games/%s/key_mappings/%s", runtime.gameCode, planId), body, errCallback, resCallback);
				}
				SimpleHttp.instance.execute(task);
			}
		}
		hidePanel();
		if (listener != null) {
			listener.callback.onSave();
		}
	}

	/**
	 * Returns true when the name must not be saved, showing the reason in nameHint, and returns
	 * false when either view is missing. A name owned by the plan in selectedPlanId is allowed, so
	 * resaving under the same name updates that plan.
	 */
	public final boolean validateName(String name) {
		if (nameInput != null && nameHint != null) {
			KeyMappingResponse.AllKeyMappingResponse all = adapter != null ? adapter.all : null;
			String chosenId = null;
			if (all != null && name != null) {
				for (KeyMappingResponse plan : all) {
					if (name.equals(plan.name)) {
						chosenId = plan.id;
						break;
					}
				}
			}
			if (chosenId == null) {
				chosenId = "";
			}
			boolean isEmpty = name.length() == 0;
			// Example: a 15-character name sets isMax.
			boolean isMax = name.length() > 14;
			// The 18-plan cap matches getItemCount and only blocks names that would create a plan;
			// with 18 plans, a name already owned by selectedPlanId still passes.
			boolean full = TextUtils.isEmpty(chosenId) && adapter != null && adapter.all != null && adapter.all.size() >= 18;
			boolean oldError = !TextUtils.isEmpty(chosenId) && !chosenId.equals(selectedPlanId);
			boolean isInvalid = isEmpty || isMax || full || oldError;
			nameInput.setSelected(isInvalid);
			nameHint.setSelected(isInvalid);
			// When several checks fail, the first in this order is shown: too long, empty, name
			// taken, list full; a valid name shows the new-plan text.
			nameHint.setText(isMax ?
					R.string.gaming_view_plan_selector_max_length :
					isEmpty ?
							R.string.gaming_view_plan_selector_not_allow_empty :
							oldError ?
									R.string.gaming_view_plan_selector_exist_name :
									full ?
											R.string.gaming_view_plan_selector_limit :
											R.string.gaming_view_plan_selector_new_plan);
			return isInvalid;
		}
		return false;
	}

	/**
	 * Null and "" count as the same id, so ("", null) gives false and (null, "a") gives true.
	 */
	public final boolean isDifferent(String p, String q) {
		return (TextUtils.isEmpty(p) ?
				(!TextUtils.isEmpty(q)) :
				(!p.equals(q)));
	}

	public final void hideKeyboard() {
		if (nameInput != null) {
			InputMethodManager manager = (InputMethodManager)nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public final void hidePanel() {
		setVisibility(View.GONE);
		hideKeyboard();
	}

	/**
	 * The controller's selected id is resolved through getByIdOrDefault; the plan that comes back
	 * becomes currentPlan and the selection, and that id is pushed back to planActions when it
	 * differs.
	 */
	public final void refreshPlans(KeyMappingResponse.AllKeyMappingResponse response) {
		String sel = planActions == null ? null : planActions.getSelectedId();
		// Updates are skipped unless the recycler is attached to a window.
		if (planRecycler != null && ViewCompat.isAttachedToWindow(planRecycler)) {
			currentPlan = response == null ? null : response.getByIdOrDefault(sel);
			if (currentPlan != null) {
				sel = currentPlan.id;
			}
			if (sel == null) {
				sel = "";
			}
			updateDeleteVisibility();
			if (planActions != null && isDifferent(sel, planActions.getSelectedId())) {
				planActions.selectKey(sel);
			}
			if (adapter == null) {
				// The first list creates the adapter, using the width of the parent, which must be
				// a View. selectedPlanId is only set on later calls.
				adapter = new PlanAdapter(response, sel, ((View) this.getParent()).getWidth());
				planRecycler.setAdapter(adapter);
			} else {
				adapter.all = response;
				adapter.selectedId = sel;
				selectedPlanId = sel;
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Follows the same steps as refreshPlans but starts from the given id rather than the
	 * controller's selection; onSaveClick passes it to savePlan as the callback.
	 */
	public final void setPlans(KeyMappingResponse.AllKeyMappingResponse response, String id) {
		if (planRecycler != null && ViewCompat.isAttachedToWindow(planRecycler)) {
			currentPlan = response == null ? null : response.getByIdOrDefault(id);
			if (currentPlan != null) {
				id = currentPlan.id;
			}
			if (id == null) {
				id = "";
			}
			updateDeleteVisibility();
			if (planActions != null && isDifferent(id, planActions.getSelectedId())) {
				planActions.selectKey(id);
			}
			if (adapter == null) {
				adapter = new PlanAdapter(response, id, ((View) this.getParent()).getWidth());
				planRecycler.setAdapter(adapter);
			} else {
				adapter.all = response;
				adapter.selectedId = id;
				selectedPlanId = id;
				adapter.notifyDataSetChanged();
			}
		}
	}

	public final void updateDeleteVisibility() {
		if (deleteButton != null) {
			// The button is hidden for plans of type 0 and for every edit request (type 3). It is
			// shown otherwise, including when no plan is current.
			boolean hidden = (currentPlan != null && currentPlan.type == 0) || (listener != null && listener.type == 3);
			deleteButton.setVisibility(!hidden ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * Positions below the list size are plan items (view type 1) and the position after them is
	 * the append slot (view type 2). Plan titles carry their plan as a tag, which onClick uses to
	 * tell the two kinds apart.
	 */
	public final class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

		public String selectedId;
		public KeyMappingResponse.AllKeyMappingResponse all;
		public final int cluesWidth;
		public PlanAdapter(KeyMappingResponse.AllKeyMappingResponse response, String id, int width) {
			if (response == null) {
				response = new KeyMappingResponse.AllKeyMappingResponse();
			}
			this.all = response;
			this.selectedId = id;
			// Three columns share the parent width minus a 23dp margin: a width of 1000 with
			// dpToPx(23) returning 46 gives (1000 - 46) / 3 = 318. A width of 0 or less falls back
			// to 236dp.
			this.cluesWidth = (width <= 0) ? ViewUtils.dpToPx(236.0F) : (width - ViewUtils.dpToPx(23.0F)) / 3;
		}

		@Override
		public void onClick(View p1) {
			// The append slot's title is never tagged, so it takes the else branch, which clears
			// the name and selection, hides the panel and reports onClear.
			if (p1.getTag() instanceof KeyMappingResponse) {
				KeyMappingResponse response = (KeyMappingResponse) p1.getTag();
				currentPlan = response;
				if (listener != null) {
					listener.callback.onSelect(response.id);
				}
				updateDeleteVisibility();
				nameInput.setText(response.name);
				selectedPlanId = response.id;
				selectedName = response.name != null ? response.name : "";
				// This comparison must run before selectedId is overwritten below; otherwise the
				// change toast could never show.
				if (adapter != null && isDifferent(adapter.selectedId, response.id)) {
					ToastUtils.showToast(getContext().getString(R.string.gaming_plan_selector_changed));
				}

				// A changekey_click event is reported with the display name, plus the game code
				// when a runtime request exists.
				GamingSession session = ToastUtils.getGamingSession(getContext());
				Map<String, Object> params = new HashMap<>();
				if (session.getRuntimeRequest() != null) {
					params.put("game_code", session.getRuntimeRequest().gameCode);
				}
				params.put("name", response.getDisplayName());
				((ReporterImpl) UpgradeManager.getDownloader()).reportV2(ReportLevel.NORMAL, "changekey_click", params);

				selectedId = response.id;
				notifyDataSetChanged();
			} else {
				selectedPlanId = "";
				selectedName = "";
				nameInput.setText("");
				hidePanel();
				if (listener != null) {
					listener.callback.onClear();
				}
			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
			RecyclerView.ViewHolder itemHolder;
			TextView plansView;

			if (p2 == 1) {
				final View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.gaming_view_plan_selector_item, p1, false);
				// Both item kinds get the same fixed width and span one column.
				final StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(cluesWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setFullSpan(false);
				view.setLayoutParams(params);
				ItemViewHolder h = new ItemViewHolder(view);
				itemHolder = h;
				plansView = h.title;
			} else {
				final View appendView = LayoutInflater.from(p1.getContext()).inflate(R.layout.gaming_view_plan_selector_append, p1, false);
				final StaggeredGridLayoutManager.LayoutParams appendParams = new StaggeredGridLayoutManager.LayoutParams(cluesWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
				appendParams.setFullSpan(false);
				appendView.setLayoutParams(appendParams);
				AppendViewHolder a = new AppendViewHolder(appendView);
				itemHolder = a;
				plansView = a.title;
			}
			// Only the title reacts to clicks, which is why onBindViewHolder tags the title.
			plansView.setOnClickListener(this);
			return itemHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int p2) {
			if (holder instanceof ItemViewHolder && all != null) {
				KeyMappingResponse response = all.get(p2);
				ItemViewHolder h = (ItemViewHolder)holder;
				if (ViewUtils.isEqual(response.id, selectedId)) {
					h.currentMark.setVisibility(View.VISIBLE);
					h.title.setSelected(true);
				} else {
					h.currentMark.setVisibility(View.GONE);
					h.title.setSelected(false);
				}
				String title = response.getDisplayName();
				if (TextUtils.isEmpty(title)) {
					h.title.setText(R.string.gaming_view_plan_selector_default_plan);
				} else {
					h.title.setText(title);
				}
				// The tag is what onClick reads to recognise a plan.
				h.title.setTag(response);
			} else if (holder instanceof AppendViewHolder) {
				AppendViewHolder h = (AppendViewHolder)holder;
			}

		}

		@Override
		public int getItemViewType(int position) {
			if (all != null && position < all.size()) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public int getItemCount() {
			// Outside edit mode, 17 plans give 18 items with the append slot last; 18 plans give
			// 18 items with no append slot; 20 plans still give 18, so the last two are not shown.
			int maxCount = 18;
			// Edit requests (type 3) list plans only, with no append slot.
			if(listener.type == 3) {
				return all == null ? 0 : Math.min(all.size(), maxCount);
			}
			// one extra slot for the "append" item while below the limit
			return (all == null)
					?
					1 :
					((all.size() < maxCount) ?
							(all.size() + 1) :
							maxCount);
		}
	}

	public static final class ItemViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;
		public final TextView currentMark;

		public ItemViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.gaming_view_plan_selector_item_title);
			currentMark = itemView.findViewById(R.id.gaming_view_plan_selector_item_current);
		}
	}

	/**
	 * Uses the same title id as plan items; its untagged title is what onClick treats as the
	 * append slot.
	 */
	public static final class AppendViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;

		public AppendViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.gaming_view_plan_selector_item_title);
		}
	}

	/**
	 * The factories below post type 1 and type 3 without keys, and type 2 with a key list; the
	 * type decides delete visibility, isNameInvalid and the append slot.
	 */
	public static final class PlanAction {
		public final PlanSelectorCallback callback;
		public final KeySelectorView.Status status;
		public final int type;
		public final ArrayList<KeyMappingItem> keyList;

		public PlanAction(PlanSelectorCallback callback, KeySelectorView.Status status, int type) {
			this.callback = callback;
			this.status = status;
			this.type = type;
			this.keyList = null;
		}

		public PlanAction(PlanSelectorCallback callback, KeySelectorView.Status status, int type, ArrayList<KeyMappingItem> keys) {
			this.callback = callback;
			this.status = status;
			this.type = type;
			this.keyList = keys;
		}
	}

	/**
	 * Each factory posts a fresh action on the global event bus and returns at once.
	 */
	public static void showNewPlan(PlanSelectorCallback callback, KeySelectorView.Status status) {
		((DefaultEventBus) EventBuses.globalBus).post(new PlanAction(callback, status, 1));
	}

	public static void showEditPlan(PlanSelectorCallback callback, KeySelectorView.Status status) {
		((DefaultEventBus) EventBuses.globalBus).post(new PlanAction(callback, status, 3));
	}

	public static void showPlanWithKeys(PlanSelectorCallback callback, KeySelectorView.Status status, ArrayList<KeyMappingItem> keyList) {
		((DefaultEventBus) EventBuses.globalBus).post(new PlanAction(callback, status, 2, keyList));
	}

	/**
	 * onSave fires on save before any reply arrives, onSelect on a plan tap or with "" after a
	 * confirmed delete, onClear on the append slot, onRename on confirm, and onDismiss on cancel.
	 */
	public interface PlanSelectorCallback {
		void onSave();
		void onSelect(String planId);
		void onClear();
		void onRename(String planId);
		void onDismiss();
	}


}
