package jp.symetix.streaming.ui.mainComponent.home

import androidx.fragment.app.activityViewModels
import app.truth.flow.Result
import app.streaming.viewer.databinding.FragmentHomeBinding
import app.base.ui.BaseFragment
import app.home.stream.CookieHeaderInterceptor
import app.home.stream.HomeViewModel
import app.http.l_2
import jp.symetix.streaming.core.model.response.MasterInfoApi
import jp.symetix.streaming.core.model.response.PingStatusApi
import jp.symetix.streaming.core.model.response.ResultsResponse
import jp.symetix.viewerapp.R

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    override val layoutId: Int = R.layout.fragment_home
    private val viewModel: HomeViewModel by activityViewModels()
    private var homeCallback: l_2? = null


    private val onPingSuccess = { result: Result.Success<ResultsResponse<PingStatusApi>> ->
        viewModel.updateStreamData(result.data.data?.stream)
        val pingStatus = result.data.data
        pingStatus?.stream?.playerArea?.content?.player?.channelsDash?.firstOrNull()?.let { channel ->
            val signedCookie = pingStatus.getSignedCookie(channel)?.toConfig()
            homeCallback?.let {
                binding.playerView.playerController.t0.remove(it)
            }
            homeCallback = CookieHeaderInterceptor(this, signedCookie)
            binding.playerView.playerController.t0.add(homeCallback!!)
        }
    }

    private val onPingError: (Result.Error) -> Unit = { }


    private val onMasterInfoSuccess = { info: Result.Success<ResultsResponse<MasterInfoApi>> ->
        val data = info.data.data
        binding.relatedEventView.setHelpTextInfo(data)
    }

    override fun observeData() {

    }

    override fun setupViews() {

    }

}
