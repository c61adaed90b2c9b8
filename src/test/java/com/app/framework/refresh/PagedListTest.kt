package com.app.framework.refresh

import android.os.Looper
import com.brivitro.operation.ui.bluetooth.BlueToothActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PagedListTest {

    @After
    fun restoreRows() {
        rows = (1..45).map { "row $it" }
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun listLoadsPageOneThenMoreUntilTheLastAndRefreshesOnPull() {
        val activity = Robolectric.buildActivity(ExampleListActivity::class.java).setup().get()
        val layout = activity.refreshLayout!!
        val list = activity.recyclerview!!
        assertEquals(20, activity.getDataSize())

        assertTrue(layout.autoLoadMore()); settle()
        assertEquals(40, activity.data.size)
        assertTrue(layout.autoLoadMore()); settle()
        assertEquals(listOf("row 41", "row 45"), listOf(activity.data[40], activity.data.last()))
        assertFalse(layout.autoLoadMore()); settle()
        assertEquals(45, list.adapter!!.itemCount)

        rows = listOf("new row")
        assertTrue(layout.autoRefresh()); settle()
        assertEquals(listOf<Any>("new row"), activity.data)
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(activity.emptyShown)

        rows = emptyList()
        assertTrue(layout.autoRefresh()); settle()
        assertTrue(activity.data.isEmpty())
        assertTrue(activity.emptyShown)
    }

    @Test
    fun listFragmentLoadsItsFirstPageWhenShown() {
        val activity = Robolectric.buildActivity(BlueToothActivity::class.java).setup().get()
        val fragment = ExampleListFragment()
        activity.showFragment(android.R.id.content, fragment)
        settle()
        assertEquals(20, fragment.data.size)
        assertEquals(2, fragment.page)
    }
}
