package at.privatra.sdk.token

internal fun BCTokenDtoLimit.toBCLimit() = BCLimit(
    value = value?.toBCLimitValue(),
    velocity = velocity?.toBCLimitVelocity(),
    perTx = per_tx
)

internal fun BCTokenDtoLimitValue.toBCLimitValue() = BCLimitValue(
    perWeek = p1w,
    perDay = p1d,
    perTimeFrame1 = p4d,
    perTimeFrame2 = p10d
)

internal fun BCTokenDtoLimitVelocity.toBCLimitVelocity() = BCLimitVelocity(
    perTimeFrame1 = p1h,
    perTimeFrame2 = p1d
)

internal fun BCTokenDtoOverlay.toBCOverlay(): BCOverlay {
    // A blocker overlay is never shown as an icon only
    val temporaryDisplayStrategy = if (type == BCTokenDtoOverlayType.BLOCKER
        && displayStrategy == BCTokenDtoOverlayDisplayStrategy.ICON
    ) {
        BCTokenDtoOverlayDisplayStrategy.IMMEDIATE
    } else {
        displayStrategy
    }
    return BCOverlay(
        title = title,
        body = body,
        displayStrategy = temporaryDisplayStrategy?.toBCOverlayDisplayStrategy(),
        displayStrategyAppearanceDelay = displayStrategyAppearanceDelay,
        type = type?.toBCOverlayType(),
        primaryButton = primaryButton?.toBCOverlayButton(),
        secondaryButton = secondaryButton?.toBCOverlayButton()
    )
}

internal fun BCTokenDtoOverlayAction.toBCOverlayAction() = BCOverlayAction.valueOf(name)

internal fun BCTokenDtoOverlayButton.toBCOverlayButton() = BCOverlayButton(
    label = label,
    action = action?.toBCOverlayAction(),
    url = url,
    target = target?.toBCOverlayTarget()
)

internal fun BCTokenDtoOverlayDisplayStrategy.toBCOverlayDisplayStrategy() = BCOverlayDisplayStrategy.valueOf(name)

internal fun BCTokenDtoOverlayTarget.toBCOverlayTarget() = BCOverlayTarget.valueOf(name)

internal fun BCTokenDtoOverlayType.toBCOverlayType() = BCOverlayType.valueOf(name)
