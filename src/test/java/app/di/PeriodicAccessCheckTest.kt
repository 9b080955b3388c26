package app.di

import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.di.remote.getPingStatus
import app.network.monitor.Retryable
import app.truth.flow.Result
import jp.symetix.streaming.device.restriction.DeviceRestrictionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** DeviceRestrictionManager pings the event's session every 15 minutes between start and stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PeriodicAccessCheckTest {
    @Test
    fun pingsEveryFifteenMinutesWhileStarted() {
        val pings = { DataLayerTest.stub.requests("/api/v1/events/1001/ping") }
        val before = pings()
        val repository = DataGraph(RuntimeEnvironment.getApplication()).repository.get() as StreamRepository
        val sid = (runBlocking { repository.getSessionApi("1001").first() } as Result.Success).data.data!!.sid!!
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val manager = DeviceRestrictionManager()
        manager.restrictionChecker = object : Retryable {
            override fun retry() {
                runBlocking { repository.remoteSource.getPingStatus("1001", sid) }
            }
        }
        owner.registry.addObserver(manager)
        val looper = shadowOf(Looper.getMainLooper())

        owner.registry.currentState = Lifecycle.State.STARTED
        looper.idleFor(Duration.ofMinutes(14))
        assertEquals(before, pings())
        looper.idleFor(Duration.ofMinutes(1))
        assertEquals(before + 1, pings())
        looper.idleFor(Duration.ofMinutes(15))
        assertEquals(before + 2, pings())

        owner.registry.currentState = Lifecycle.State.CREATED
        looper.idleFor(Duration.ofMinutes(45))
        assertEquals(before + 2, pings())
    }
}
