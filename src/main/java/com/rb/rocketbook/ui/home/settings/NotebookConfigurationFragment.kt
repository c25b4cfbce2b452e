/*
 * A screen that lists notebook configuration versions next to the cached JSON files they match,
 * with buttons to delete or update them. refreshList turns the manager's current version map into
 * sorted rows, attaching the matching file from the configurations directory when one exists.
 * Delete goes through a confirmation dialog and then removes the directory, resets the versions,
 * and refreshes. Update runs in the fragment's lifecycleScope: it updates, reloads, and refreshes.
 * notebookConfigurationsManager is injected on attach, so it is set before onResume first calls
 * refreshList.
 */
package com.rb.rocketbook.ui.home.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.cv.NotebookConfigurationsManager
import kotlinx.coroutines.launch
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import unnamed.ActionDialogFragment
import unnamed.ContextFixes
import unnamed.TypedBindingFragment
import unnamed.BundleFactory
import unnamed.FileUtils
import unnamed.FileUtils2
import unnamed.ViewModelSupport
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ConfigRow as ConfigEntry
import unnamed.DialogResult
import unnamed.FactoryHolder
import unnamed.ComponentManager as FragmentComponentCache
import unnamed.FragmentContextWrapper as InjectingContextWrapper
import unnamed.MultiViewTypeAdapter
import unnamed.FragmentComponentImpl as NotebookConfigurationFragmentInjector
import unnamed.NotebookConfigurationsBinding
import unnamed.NotebookConfigurationsBindingFactory
import unnamed.InstanceState as SaveState
import unnamed.StateChecks
import unnamed.setOnApplyWindowInsets

class NotebookConfigurationFragment :
    TypedBindingFragment<NotebookConfigurationsBinding>(1), GeneratedComponentManager<Any> {

    /**
     * Created once and returned by getContext; onAttach(Activity) checks it against the new
     * activity.
     */
    var componentContext: ContextWrapper? = null

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentCache? = null

    /**
     * Assigned only in injectDependencies; using it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notebookConfigurationsManager: NotebookConfigurationsManager

    var contextFixDisabled = false
    val componentManagerLock = Any()
    /**
     * Makes injectDependencies run once even though both onAttach overloads call it.
     */
    var injected = false
    @Suppress("UNCHECKED_CAST")
    val bindingFactory = FactoryHolder(0, NotebookConfigurationsBindingFactory.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)
    /**
     * Held by the fragment rather than the view, so refreshList can submit rows even when no view
     * exists.
     */
    val configsAdapter = MultiViewTypeAdapter(this)

    /**
     * The same id is passed to the delete dialog and matched in onDialogResult.
     */
    @SaveState
    private var deleteConfigsDialogId = -1L

    /**
     * Confirms removal of all cached configurations.
     */
    fun confirmDeleteConfigs() {
        val dialog = ActionDialogFragment()
        val dialogArgs = BundleFactory(null) {
            putInt("titleResId", R.string.settings_configs_delete)
            putInt("messageResId", R.string.settings_configs_delete_message)
        }.create()
        // No result arguments are passed, because the dialog id alone says which action was
        // confirmed.
        dialog.setDialogArgs(deleteConfigsDialogId, dialogArgs)
        dialog.showInChildManager(this, true)
    }

    override val inflator: FactoryHolder get() = bindingFactory

    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = InjectingContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    fun injectDependencies() {
        if (!injected) {
            injected = true
            notebookConfigurationsManager =
                (generatedComponent() as NotebookConfigurationFragmentInjector)
                    .singletonComponent.notebookConfigurationsManagerProvider.get()
        }
    }

    /**
     * Double-checked locking gives one component manager per fragment instance.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentCache(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * While detached this returns null, unless the context fix is disabled.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    override fun onDialogResult(result: DialogResult, dialogId: Long, resultArgs: Bundle?) {
        if (dialogId == deleteConfigsDialogId && result == DialogResult.CONFIRM) {
            // The files are deleted before the versions are reset, and refreshList runs last so
            // the rows reflect both.
            FileUtils2.deleteRecursively(notebookConfigurationsManager.getConfigurationsDirectory())
            NotebookConfigurationsManager.resetConfigurations()
            refreshList()
        }
    }

    /**
     * Runs update, then load, then refresh. If the lifecycle scope is cancelled during a
     * suspending step, the list is not refreshed.
     */
    suspend fun clearConfigurationsAsync() {
        notebookConfigurationsManager.updateConfigurations()
        notebookConfigurationsManager.loadConfigurations()
        refreshList()
    }

    /**
     * Refreshes configuration version rows from current mappings and matched cached files.
     */
    fun refreshList() {
        val dir = notebookConfigurationsManager.getConfigurationsDirectory()
        val files = FileUtils.listFiles(dir, 7)
        val entries = NotebookConfigurationsManager.getCurrentConfigurationsVersions().map { (fileName, version) ->
            val jsonName = fileName.replace("_version", ".json")

            // A version with no cached file still gets a row, with a null file.
            val file = files.firstOrNull { it.name == jsonName }
            ConfigEntry(fileName, version, file)
        }.sortedWith(compareBy { it.title })
        configsAdapter.submitList(entries)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Throws if the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        StateChecks.checkState(
            wrapper == null || FragmentComponentCache.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initializeComponentContext()
        injectDependencies()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get the injecting wrapper as their context.
        return inflater.cloneInContext(InjectingContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.root.setOnApplyWindowInsets(519)

        b.rvConfigs.adapter = configsAdapter
        b.rvConfigs.layoutManager = LinearLayoutManager(b.root.context)

        b.header.setOnBackClickListener {
            findNavController().popBackStack()
        }

        b.btnDeleteConfigs.setOnClickListener {
            confirmDeleteConfigs()
        }

        b.btnUpdateConfigs.setOnClickListener {
            // The coroutine follows the fragment lifecycle, not the view's, so it can finish after
            // the view is gone; refreshList touches only the adapter.
            lifecycleScope.launch { clearConfigurationsAsync() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume so the rows track files changed while the screen was away.
        refreshList()
    }

    /**
     * The same setup as the Activity overload; the guards make the second call a no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        injectDependencies()
    }
}
