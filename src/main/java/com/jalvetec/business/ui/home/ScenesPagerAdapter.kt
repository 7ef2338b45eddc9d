/*
 * Gives the scenes pager one fresh ScenesFragment per scene, passing that scene through fragment
 * arguments under PARAM_SCENES. The fragment reads the scene back in onCreateView, lists its
 * sub-scenes horizontally, and on a tap starts TemplateListActivity with the sub-scene's ids, name
 * and a fixed source label.
 */
package com.jalvetec.business.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jalvetec.business.databinding.FragmentScenesBinding
import com.jalvetec.business.model.HomeScenes
import com.jalvetec.business.ui.template.TemplateListActivity

/**
 * One page per scene of the home scenes row. Each page lists the scene's sub-scenes.
 */
class ScenesPagerAdapter(private val scenes: List<HomeScenes>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    /**
     * Tied to the same scene list the tabs use.
     */
    override fun getItemCount(): Int = scenes.size

    override fun createFragment(position: Int): Fragment {
        return ScenesFragment().apply {
            // Passed in arguments so a fragment recreated by FragmentStateAdapter gets its scene
            // back.
            arguments = Bundle().apply { putParcelable(ScenesFragment.PARAM_SCENES, scenes[position]) }
        }
    }
}

/**
 * A scenes page: the sub-scenes in a horizontal list (ScenesAdapter). A tap opens the template
 * list of that sub-scene's category.
 */
class ScenesFragment : Fragment() {

    companion object {
        /**
         * Key shared by the adapter that writes it and the fragment that reads it.
         */
        const val PARAM_SCENES = "param_scenes"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentScenesBinding.inflate(inflater, container, false)
        val scenes = arguments?.getParcelable<HomeScenes>(PARAM_SCENES)
        // A missing scene or item list gives an empty page.
        val adapter = ScenesAdapter(scenes?.items?.toMutableList() ?: mutableListOf())
        binding.rvScenes.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvScenes.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            startActivity(Intent(activity, TemplateListActivity::class.java).apply {
                // A sub-scene without its own pid falls back to the parent scene's id.
                putExtra(TemplateListActivity.PARAM_PID, item.pid ?: scenes?.id)
                putExtra(TemplateListActivity.PARAM_ID, item.id)
                putExtra(TemplateListActivity.PARAM_TITLE, item.name)
                // Fixed label telling TemplateListActivity the list was opened from the scenes
                // row.
                putExtra(TemplateListActivity.PARAM_SOURCE, "场景")
            })
        }
        return binding.root
    }
}
